/*
 * Accepts one pending application at the access level chosen in the dialog. It finds the
 * application in the view model's loaded list, turns loading on, and passes the applicant's user
 * id on for acceptance.
 */
package com.fenvinia.sensor.ui.screen.pendingusers

import com.melralor.sensorsound.core.domain.account.UserAccess

class AccessLevelHandler(
    private val fragment: PendingUsersFragment,
    private val userId: Long
) : (UserAccess) -> Unit {
    override fun invoke(accessLevel: UserAccess) {
        val notifications = fragment.pendingUsersViewModel
        // The constructor's userId is compared with the application id, not with its userId. An id
        // missing from the current list throws before loading is turned on.
        val application = notifications.applications.firstOrNull { it.id == userId } ?: throw IllegalArgumentException()
        notifications.isLoading.value = true
        notifications.acceptUserApplicationWithAccessLevel(accessLevel, application.userId)
    }
}
