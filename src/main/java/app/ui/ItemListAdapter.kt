/*
 * Shows a list in a RecyclerView, rebinding every row whenever the list is replaced, and sends row
 * clicks to a shared listener with the item and its position.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder as ItemViewHolder
import kotlin.properties.Delegates

abstract class ItemListAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * Any reassignment, even to an equal list, refreshes everything; changing the list in place
     * does not.
     */
    internal var collection: List<Any> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var clickListener: (Any?, Any?) -> Any? = { _, _ -> Unit }

    override fun getItemCount(): Int = collection.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = collection[position]
        // Captured at bind time, so a later listener reaches only rows bound afterwards.
        val clickListener = clickListener
        holder.bind(item)
        holder.itemView.setOnClickListener {
            clickListener.invoke(item, position)
        }
    }
}
