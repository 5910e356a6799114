/*
 * A RecyclerView adapter base that holds a replaceable list and binds each row to its item.
 * Subclasses only create holders, and they receive an inflater built from the parent's context.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter over [items]; subclasses build the holders for their view types.
 */
abstract class BaseListAdapter<K, T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {
    var items: List<T> = emptyList()
        private set

    /**
     * Each new list redraws every row, because no diff between the old and new lists is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    abstract fun onCreateViewHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): VH

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(viewType, LayoutInflater.from(parent.context), parent)

    /**
     * Positions come from the adapter, so the index stays within the items' bounds.
     */
    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
