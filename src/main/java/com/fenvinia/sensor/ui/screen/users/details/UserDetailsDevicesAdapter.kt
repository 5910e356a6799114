package com.fenvinia.sensor.ui.screen.users.details

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import holders.DeviceViewHolder
import app.res.LayoutRes
import views.inflateView

class UserDetailsDevicesAdapter : BaseListAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout, whatever the view type.
        return DeviceViewHolder(inflateView(parent, LayoutRes.row_item_user_device), 6)
    }
}
