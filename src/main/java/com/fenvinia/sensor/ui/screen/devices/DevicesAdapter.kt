/*
 * Device list adapter that always builds a DeviceViewHolder in device mode (0), whatever viewType
 * is passed; rows call back into it through the selector and the item click handler.
 */
package com.fenvinia.sensor.ui.screen.devices

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseAdapter
import extensions.inflate
import res.R

class DevicesAdapter : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceViewHolder(
            this,
            parent.inflate(R.layout.row_item_device),
            0
        )
    }

    @JvmField
    var listener: DeviceSelector? = null

    var itemClickHandler: DeviceItemClickHandler? = null
}
