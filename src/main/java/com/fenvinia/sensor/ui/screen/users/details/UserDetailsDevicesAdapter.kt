package com.fenvinia.sensor.ui.screen.users.details

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseAdapter
import holders.DeviceViewHolder
import app.res.LayoutRes
import extensions.inflate

class UserDetailsDevicesAdapter : BaseAdapter() {

    /** Called with the row's view and its device when a row is tapped. */
    var clickListener: (View, Any) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout, whatever the view type.
        return DeviceViewHolder(parent.inflate(LayoutRes.row_item_user_device), 6)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        holder.itemView.setOnClickListener { clickListener(it, item) }
    }
}
