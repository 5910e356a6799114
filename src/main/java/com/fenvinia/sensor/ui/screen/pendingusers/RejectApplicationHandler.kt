/*
 * Runs after the reject confirmation: turns on loading, then asks the view model to delete the
 * stored application.
 */
package com.fenvinia.sensor.ui.screen.pendingusers

class RejectApplicationHandler(
    private val fragment: PendingUsersFragment,
    private val userId: Long
) : () -> Unit {

    override fun invoke() {
        val notifications = fragment.pendingUsersViewModel
        notifications.isLoading.value = true
        notifications.rejectUserApplication(userId)
    }
}
