package com.fenvinia.sensor.ui.screen.pendingusers

import android.view.View
import user.model.UserApplicationItem

/**
 * Click listener of a pending application's buttons: kind 0 hands its id to the adapter's accept
 * handler, any other kind to the reject handler.
 */
class PendingUserClickListener(
    private val adapter: PendingUsersAdapter,
    private val item: UserApplicationItem,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only kind 0 accepts; every other kind rejects.
        if (kind == 0) adapter.onAcceptClick(item.id) else adapter.onRejectClick(item.id)
    }
}
