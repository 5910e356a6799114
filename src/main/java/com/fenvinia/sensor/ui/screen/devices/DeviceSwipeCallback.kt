package com.fenvinia.sensor.ui.screen.devices

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder as f_2
import androidx.recyclerview.widget.RecyclerView.ViewHolder as h0_2
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import com.fenvinia.sensor.ui.screen.users.UserActionHandler
import com.fenvinia.sensor.ui.screen.users.UsersFragment
import common.SwipeCallback
import dialogs.DialogClickListener
import app.res.StringResources
import app.res.StyleResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder as d_2

// Swipe callback for the device list (mode 0) and the user list (other modes)
class DeviceSwipeCallback(private val context: Context, private val fragment: BaseFragment, private val mode: Int) : SwipeCallback(context) {
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: h0_2): Int {
        when (mode) {
            0 -> {
                val vm = (fragment as DevicesFragment).devicesViewModel
                var enabled = false
                val position = viewHolder.c()
                val items = vm.deviceItems.d()
                // A position beyond the last item, or no items yet, leaves the row not swipeable.
                if (items != null && position <= items.size - 1) {
                    enabled = !items[position].enabled
                }
                // Every row but the current device's can be swiped; the current device's row gets 0.
                return if (enabled) b else 0
            }
            else -> return super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    override fun onSwiped(viewHolder: h0_2) {
        when (mode) {
            0 -> {
                val fragment = this.fragment as DevicesFragment
                val vm = fragment.devicesViewModel
                val title = vm.messageBuilder.context.getString(StringResources.are_you_sure)
                val message = vm.messageBuilder.context.getString(StringResources.are_you_sure_to_delete_this_device)
                val positiveButtonText = vm.messageBuilder.context.getString(StringResources.yes)
                val negativeButtonText = vm.messageBuilder.context.getString(StringResources.no)
                val dialogBuilder = f_2(this.context, StyleResources.AlertDialogTheme)
                val params = dialogBuilder.B as d_2
                params.e = title
                params.g = message
                // The dialog cannot be dismissed by tapping outside, so one of the two buttons
                // always runs and a cancelled swipe is always redrawn.
                params.n = false
                dialogBuilder.l(positiveButtonText, DialogClickListener(3, DeviceActionRunnable(fragment, viewHolder, 0)))
                dialogBuilder.k(negativeButtonText, DialogClickListener(4, DeviceActionRunnable(fragment, viewHolder, 1)))
                dialogBuilder.n()
            }
            else -> {
                val fragment = this.fragment as UsersFragment
                val vm = fragment.usersViewModel
                val title = vm.messageBuilder.context.getString(StringResources.are_you_sure)
                val message = vm.messageBuilder.context.getString(StringResources.are_you_sure_to_delete_this_user)
                val positiveButtonText = vm.messageBuilder.context.getString(StringResources.yes)
                val negativeButtonText = vm.messageBuilder.context.getString(StringResources.no)
                val dialogBuilder = f_2(this.context, StyleResources.AlertDialogTheme)
                val params = dialogBuilder.B as d_2
                params.e = title
                params.g = message
                params.n = false
                dialogBuilder.l(positiveButtonText, DialogClickListener(3, UserActionHandler(fragment, viewHolder, 0)))
                dialogBuilder.k(negativeButtonText, DialogClickListener(4, UserActionHandler(fragment, viewHolder, 1)))
                dialogBuilder.n()
            }
        }
    }
}
