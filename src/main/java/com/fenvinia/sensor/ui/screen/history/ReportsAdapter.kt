/*
 * Binds the report rows of a RecyclerView. Every view type uses one row layout, and each holder
 * fills the device and date from a HistoryRaportListUI and passes taps to onItemClick.
 */
package com.fenvinia.sensor.ui.screen.history

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.devicedata.HistoryRaportListUI
import app.res.IdRes
import app.res.LayoutRes
import base.BaseAdapter
import base.BaseViewHolder
import extensions.inflate

/** Reports list: device and date per row; a click opens the report. */
class ReportsAdapter : BaseAdapter() {
    var onItemClick: (Any?, Any?) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : BaseViewHolder(parent.inflate(LayoutRes.row_item_report)) {
            override fun bind(item: Any) {
                val report = item as HistoryRaportListUI
                itemView.findViewById<TextView>(IdRes.deviceTv)!!.text = report.device
                itemView.findViewById<TextView>(IdRes.dateTv)!!.text = report.date
                // The listener is set again on each bind, so it always carries the report now
                // shown in this row. The position it passes may be null.
                itemView.setOnClickListener { onItemClick(report, getPositionOrNull()) }
            }
        }
}
