/*
 * Builds the pending user rows from the row_item_pending_user layout and holds the accept and
 * reject handlers for them.
 */
package com.fenvinia.sensor.ui.screen.pendingusers

import android.view.ViewGroup
import com.fenvinia.sensor.R
import com.fenvinia.sensor.ui.screen.devices.DeviceViewHolder
import extensions.inflate

class PendingUsersAdapter : BaseListAdapter() {

    /**
     * Both handlers are lateinit, so they must be assigned before any row uses them or access
     * throws.
     */
    lateinit var onAcceptClick: ApplicationActionHandler
    lateinit var onRejectClick: ApplicationActionHandler

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder =
        DeviceViewHolder(this, parent.inflate(R.layout.row_item_pending_user), 2)
}
