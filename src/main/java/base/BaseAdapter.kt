package base

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list adapters: holds the rows and binds each through its [BaseViewHolder].
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Any> = emptyList()
        private set

    fun setItems(items: List<Any>) {
        // Keeps the caller's list itself and redraws every row; nothing is diffed.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every holder must be a BaseViewHolder or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(items[position])
    }
}
