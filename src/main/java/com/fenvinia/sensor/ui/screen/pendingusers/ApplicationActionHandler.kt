/*
 * Turns a row's accept or reject tap into a dialog. Accept shows the access level options, and the
 * chosen level goes to AccessLevelHandler. Reject asks for confirmation, and a yes runs
 * RejectApplicationHandler. Both work with the same view model taken from the fragment.
 */
package com.fenvinia.sensor.ui.screen.pendingusers

import androidx.appcompat.app.AlertDialog
import com.fenvinia.sensor.R

class ApplicationActionHandler(
    private val fragment: PendingUsersFragment,
    private val kind: Int
) : (Long) -> Unit {

    override fun invoke(userId: Long) {
        // Any kind other than ACCEPT, not only REJECT, takes the reject path.
        when (kind) {
            ACCEPT -> {
                // With no context, for example when the fragment is detached, the tap is ignored
                // and no dialog appears.
                val context = fragment.context ?: return
                val handler = AccessLevelHandler(fragment, userId)
                showAccessLevelDialog(context, fragment.pendingUsersViewModel.messageBuilder.accessLevelOptions(), handler)
            }
            else -> {
                val context = fragment.context ?: return
                // Texts are resolved with the message builder's context
                val messageContext = fragment.pendingUsersViewModel.messageBuilder.context
                val title = messageContext.getString(R.string.are_you_sure)
                val message = messageContext.getString(R.string.are_you_sure_to_reject_user_application)
                val positive = messageContext.getString(R.string.yes)
                val negative = messageContext.getString(R.string.no)
                val handler = RejectApplicationHandler(fragment, userId)
                // The dialog is built on the fragment's context with the app theme. Only the
                // positive button rejects; the negative button just dismisses.
                AlertDialog
                    .Builder(context, R.style.AlertDialogTheme)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive) { _, _ -> handler() }
                    .setNegativeButton(negative) { _, _ -> }
                    .show()
            }
        }
    }

    /**
     * These are the values passed as kind when the adapter's two handlers are created.
     */
    companion object {
        const val ACCEPT = 0
        const val REJECT = 1
    }
}
