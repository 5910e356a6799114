/*
 * Binds the measurement summary rows of a RecyclerView, using one layout for every view type. Each
 * holder copies a DetailRow's title and value into two text views.
 */
package com.fenvinia.sensor.ui.screen.measurement

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.LayoutRes
import base.BaseAdapter
import base.BaseViewHolder
import details.DetailRow
import extensions.inflate

/** The measurement summary: one title and value per row. */
class AudioDataAdapter : BaseAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : BaseViewHolder(parent.inflate(LayoutRes.row_item_audio_data)) {
            override fun bind(item: Any) {
                // Items must be DetailRow; an item of any other type fails the cast.
                val row = item as DetailRow
                itemView.findViewById<TextView>(IdRes.titleTv)!!.text = row.title
                itemView.findViewById<TextView>(IdRes.valueTv)!!.text = row.value
            }
        }
}
