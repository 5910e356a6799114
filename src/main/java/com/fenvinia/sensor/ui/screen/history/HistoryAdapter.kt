/*
 * Alert rows of a RecyclerView, all built by DeviceViewHolder from the history row layout.
 */
package com.fenvinia.sensor.ui.screen.history

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutRes
import base.BaseAdapter
import com.fenvinia.sensor.ui.screen.devices.DeviceViewHolder
import extensions.inflate

/** Alerts list; rows are history rows (type 1) of DeviceViewHolder. */
class HistoryAdapter : BaseAdapter() {
    var onItemClick: (Any?, Any?) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DeviceViewHolder(this, parent.inflate(LayoutRes.row_item_history), 1)
}
