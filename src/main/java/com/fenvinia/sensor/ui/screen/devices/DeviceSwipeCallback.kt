/*
 * Lets a row of the device list or the user list be swiped, and then asks in a dialog that cannot
 * be dismissed whether to delete it. The mode given at construction picks the list. Mode 0 casts
 * the held fragment to DevicesFragment and any other mode casts it to UsersFragment, so the caller
 * must pass the matching type. After a swipe, the view holder is given to one action object for
 * the yes button and another for the no button, with modes 0 and 1, each wrapped in a
 * DialogClickListener with codes 3 and 4.
 */
package com.fenvinia.sensor.ui.screen.devices

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import com.fenvinia.sensor.ui.screen.users.UserActionHandler
import com.fenvinia.sensor.ui.screen.users.UsersFragment
import common.SwipeCallback
import dialogs.DialogClickListener
import app.res.StringResources
import app.res.StyleResources

// Swipe callback for the device list (mode 0) and the user list (other modes)
class DeviceSwipeCallback(private val context: Context, private val fragment: BaseFragment, private val mode: Int) : SwipeCallback(context) {
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        when (mode) {
            0 -> {
                val vm = (fragment as DevicesFragment).devicesViewModel
                var enabled = false
                val position = viewHolder.bindingAdapterPosition
                val items = vm.deviceItems.value
                // A missing list or a position past the last index keeps enabled false, which
                // blocks the swipe; with three items, position 3 fails the check 3 <= 2.
                if (items != null && position <= items.size - 1) {
                    enabled = !items[position].enabled
                }
                // Every row but the current device's can be swiped; the current device's row gets 0.
                return if (enabled) b else 0
            }
            else -> return super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    /**
     * Both branches build the same kind of dialog: the texts are read through the view model's
     * messageBuilder context, while the dialog is themed with this callback's own context.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder) {
        when (mode) {
            0 -> {
                val fragment = this.fragment as DevicesFragment
                val vm = fragment.devicesViewModel
                val title = vm.messageBuilder.context.getString(StringResources.are_you_sure)
                val message = vm.messageBuilder.context.getString(StringResources.are_you_sure_to_delete_this_device)
                val positiveButtonText = vm.messageBuilder.context.getString(StringResources.yes)
                val negativeButtonText = vm.messageBuilder.context.getString(StringResources.no)
                val dialogBuilder = MaterialAlertDialogBuilder(this.context, StyleResources.AlertDialogTheme)
                dialogBuilder.setTitle(title)
                dialogBuilder.setMessage(message)
                // The dialog cannot be dismissed, so one of the two buttons always runs; in mode 0
                // only the no action redraws the swiped row back into place.
                dialogBuilder.setCancelable(false)
                // Yes passes the holder to the delete action, which finds the device by the id of
                // the item at the holder's current position.
                dialogBuilder.setPositiveButton(positiveButtonText, DialogClickListener(3, DeviceActionRunnable(fragment, viewHolder, 0)))
                dialogBuilder.setNegativeButton(negativeButtonText, DialogClickListener(4, DeviceActionRunnable(fragment, viewHolder, 1)))
                dialogBuilder.show()
            }
            else -> {
                val fragment = this.fragment as UsersFragment
                val vm = fragment.usersViewModel
                val title = vm.messageBuilder.context.getString(StringResources.are_you_sure)
                val message = vm.messageBuilder.context.getString(StringResources.are_you_sure_to_delete_this_user)
                val positiveButtonText = vm.messageBuilder.context.getString(StringResources.yes)
                val negativeButtonText = vm.messageBuilder.context.getString(StringResources.no)
                val dialogBuilder = MaterialAlertDialogBuilder(this.context, StyleResources.AlertDialogTheme)
                dialogBuilder.setTitle(title)
                dialogBuilder.setMessage(message)
                dialogBuilder.setCancelable(false)
                dialogBuilder.setPositiveButton(positiveButtonText, DialogClickListener(3, UserActionHandler(fragment, viewHolder, 0)))
                dialogBuilder.setNegativeButton(negativeButtonText, DialogClickListener(4, UserActionHandler(fragment, viewHolder, 1)))
                dialogBuilder.show()
            }
        }
    }
}
