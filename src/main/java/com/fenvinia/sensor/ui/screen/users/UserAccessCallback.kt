/*
 * Applies an access level chosen for one user: it finds that user by id in the view model's loaded
 * list, updates it, then hands it over for saving.
 */
package com.fenvinia.sensor.ui.screen.users

import com.melralor.sensorsound.core.domain.account.UserAccess

internal class UserAccessCallback(
    private val fragment: UsersFragment,
    private val userOrganizationId: Long,
) : (UserAccess) -> Unit {

    override fun invoke(accessLevel: UserAccess) {

        val viewModel = fragment.usersViewModel
        val users = viewModel.users
        val user = users.firstOrNull { user ->
            user.id == userOrganizationId
        }

        // An id not found in the list does nothing.
        if (user != null) {
            user.updateAccess(accessLevel)

            viewModel.modifyUserPermissions(user)
        }
    }
}
