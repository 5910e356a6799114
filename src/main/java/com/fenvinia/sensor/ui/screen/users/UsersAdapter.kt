package com.fenvinia.sensor.ui.screen.users

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseRecyclerAdapter
import com.fenvinia.sensor.ui.screen.devices.DeviceViewHolder
import app.ui.components.SwitchLambda
import extensions.inflate
import app.res.LayoutRes

class UsersAdapter : BaseRecyclerAdapter() {

    lateinit var listener: SwitchLambda

    /**
     * Every view type gets the same row layout and holder, created with the value 3.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DeviceViewHolder(
            this,
            parent.inflate(LayoutRes.row_item_user_organization),
            3
        )
}
