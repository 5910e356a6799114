package com.fenvinia.sensor.ui.screen.users

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseAdapter
import com.fenvinia.sensor.ui.screen.devices.DeviceViewHolder
import app.ui.components.SwitchLambda
import extensions.inflate
import app.res.LayoutRes
import user.model.UserOrganizationItem

class UsersAdapter : BaseAdapter() {

    /** Gets the row's user id when its permissions button is tapped. */
    lateinit var listener: SwitchLambda

    /** Gets the row's user id when the row itself is tapped. */
    var userClickListener: (Long) -> Unit = {}

    /**
     * Every view type gets the same row layout and holder, created with the value 3.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DeviceViewHolder(
            this,
            parent.inflate(LayoutRes.row_item_user_organization),
            3
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position] as UserOrganizationItem
        holder.itemView.setOnClickListener { userClickListener(item.id) }
    }
}
