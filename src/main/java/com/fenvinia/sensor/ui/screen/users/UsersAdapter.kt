/*
 * Shows user rows from items passed to submit. Each row is built with the device holder and the
 * user row layout, and a tap on a row reports that row's user id.
 */
package com.fenvinia.sensor.ui.screen.users

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseRecyclerAdapter
import com.fenvinia.sensor.ui.screen.devices.DeviceViewHolder
import app.ui.components.SwitchLambda
import extensions.inflate
import app.res.LayoutRes
import item.UserItem

class UsersAdapter : BaseRecyclerAdapter() {

    lateinit var listener: SwitchLambda

    /** Gets the row's user id when the row itself is tapped. */
    var userClickListener: (Long) -> Unit = {}

    fun submit(items: List<Any>) = setItems(items)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Every item must be a UserItem, or this cast throws.
        val item = items[position] as UserItem
        // The listener is reset on each bind, so a recycled view reports its current item's id.
        holder.itemView.setOnClickListener { userClickListener(item.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DeviceViewHolder(
            this,
            parent.inflate(LayoutRes.row_item_user_organization),
            3
        )
}
