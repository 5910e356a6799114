package ui.adapter

import P1.I_2
import P1.h0_2
import app.ui.components.AdapterItemClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base Adapter class.
 */
abstract class ItemClickAdapter : I_2(), View.OnClickListener {

    var onItemClickListener: AdapterItemClickListener? = null

    var items: List<Any?> = emptyList()

    override fun a() = items.size

    override fun d(holder: h0_2, position: Int) {
        val viewHolder: RecyclerViewHolder = holder as RecyclerViewHolder
        val item = items[position]
        viewHolder.clickableViews().forEach {
            it.setOnClickListener(viewHolder.onClickListener)
            // The position tag lets the shared onClick find the item; it is rewritten on every
            // bind, so recycled views never keep a stale position.
            it.tag = position
        }
        viewHolder.bind(item)
    }

    override fun e(parent: ViewGroup, viewType: Int): h0_2 {
        val inflater = LayoutInflater.from(parent.context)
        val holder = createViewHolder(
            viewType, inflater, parent
        )
        // Every holder reports clicks to this adapter, which resolves the item from the view tag.
        holder.onClickListener = this
        return holder
    }

    abstract fun createViewHolder(
        viewType: Int,
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerViewHolder

    /**
     * Clicks on views without an Int tag, or at a position past the current items, are ignored.
     */
    override fun onClick(view: View?) {
        (view?.tag as? Int)?.let { position ->
            items.getOrNull(position)?.let { item ->
                onItemClickListener?.invoke(view, item)
            }
        }
    }
}
