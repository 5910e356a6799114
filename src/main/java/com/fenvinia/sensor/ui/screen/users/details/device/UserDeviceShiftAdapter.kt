package com.fenvinia.sensor.ui.screen.users.details.device

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseAdapter
import holders.DeviceViewHolder
import res.R
import extensions.inflate

class UserDeviceShiftAdapter : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = (parent.inflate(R.layout.row_item_device_shift))
        // The holder is built with a fixed 7 for every row; viewType is ignored, so all rows share
        // one layout.
        return DeviceViewHolder(v, 7)
    }

}
