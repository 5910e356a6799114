/*
 * Binds a list of items to RecyclerView rows and routes taps on each row's clickable views back to
 * this adapter, which reports the tapped item. Subclasses supply only the view holders.
 */
package ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.components.AdapterItemClickListener
import android.view.LayoutInflater
import com.quanoria.android.apps.recommendation.lib.android.more.AppInfo
import android.view.View
import android.view.ViewGroup

/**
 * Base Adapter class.
 */
abstract class ItemClickAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    var onItemClickListener: AdapterItemClickListener? = null

    var items: List<Any?> = emptyList()

    fun a() = items.size

    /**
     * Tags every clickable view with its position and points it at the holder's listener, which e
     * set to this adapter, so onClick can find the item again.
     */
    fun d(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: RecyclerViewHolder = holder as RecyclerViewHolder
        val item = items[position]
        viewHolder.clickableViews().forEach {
            it.setOnClickListener(viewHolder.onClickListener)
            it.tag = position
        }
        viewHolder.bind(item)
    }

    fun e(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = createViewHolder(
            viewType, inflater, parent
        )
        // Clicks from this holder's views arrive at onClick below.
        holder.onClickListener = this
        return holder
    }

    override fun getItemCount() = a()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = d(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = e(parent, viewType)

    abstract fun createViewHolder(
        viewType: Int,
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerViewHolder

    /**
     * Views without an Int tag, positions out of range and null items are ignored. A clicked item
     * is cast to AppInfo, so items reachable by a click must be AppInfo instances.
     */
    override fun onClick(view: View?) {
        (view?.tag as? Int)?.let { position ->
            items.getOrNull(position)?.let { item ->
                onItemClickListener?.invoke(view, item as AppInfo)
            }
        }
    }
}
