/*
 * Lists device rows in a RecyclerView, each built as a DeviceViewHolder from the user-device row
 * layout. Every tap goes to a replaceable listener with the row's view and its item.
 */
package com.fenvinia.sensor.ui.screen.users.details

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import holders.DeviceViewHolder
import app.res.LayoutRes
import views.inflateView

class UserDetailsDevicesAdapter : BaseListAdapter() {

    /** Called with the row's view and its device when a row is tapped. */
    var clickListener: (View, Any) -> Unit = { _, _ -> }

    fun submitList(items: List<Any>) = setItems(items)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]
        // The item is read at bind time and captured, so a recycled holder that is rebound after
        // submitList reports its new item.
        holder.itemView.setOnClickListener { clickListener(it, item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceViewHolder(inflateView(parent, LayoutRes.row_item_user_device), 6)
    }
}
