/*
 * Binds the device status history rows of a RecyclerView, using one layout for every view type.
 * Each holder fills the device name, time text and status icon from a HistoryActivityListUI.
 */
package com.fenvinia.sensor.ui.screen.history

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.devicedata.HistoryActivityListUI
import app.res.IdRes
import app.res.LayoutRes
import base.BaseAdapter
import base.BaseViewHolder
import extensions.inflate

/** Device status history: device, time range and status icon per row. */
class StatusesAdapter : BaseAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : BaseViewHolder(parent.inflate(LayoutRes.row_item_device_status_history)) {
            // The item must be a HistoryActivityListUI; an item of any other type fails the cast.
            override fun bind(item: Any) {
                val status = item as HistoryActivityListUI
                itemView.findViewById<TextView>(IdRes.deviceTv)!!.text = status.device
                itemView.findViewById<TextView>(IdRes.dateTv)!!.text = status.time
                // statusResId is a drawable resource id. These rows set no click handling.
                itemView.findViewById<ImageView>(IdRes.statusIcon)!!.setImageResource(status.statusResId)
            }
        }
}
