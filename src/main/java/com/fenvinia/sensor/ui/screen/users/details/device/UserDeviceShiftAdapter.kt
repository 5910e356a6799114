/*
 * Recycler adapter for a device's shift rows. Each holder inflates row_item_device_shift into a
 * RowViewHolder, and the item list comes from BaseRecyclerAdapter's setItems.
 */
package com.fenvinia.sensor.ui.screen.users.details.device

import android.view.ViewGroup
import common.BaseRecyclerAdapter
import devicemodel.DeviceShiftItem
import dialogs.RowViewHolder
import holders.ItemViewHolder
import res.R
import views.inflate

class UserDeviceShiftAdapter : BaseRecyclerAdapter<DeviceShiftItem>() {

    override fun createHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = (parent inflate R.layout.row_item_device_shift)
        return RowViewHolder(v, 7)
    }

}
