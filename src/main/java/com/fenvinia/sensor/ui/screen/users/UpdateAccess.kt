package com.fenvinia.sensor.ui.screen.users

import com.melralor.sensorsound.core.domain.account.Permission
import com.melralor.sensorsound.core.domain.account.UserAccess
import com.melralor.sensorsound.core.domain.organization.UserOrganizationModel

/**
 * Gives the organization user the permissions of an access level, the same ones an application
 * accepted with that level gets.
 */
fun UserOrganizationModel.updateAccess(accessLevel: UserAccess) {
    // The when must cover every UserAccess value, so a new level fails to compile until it gets
    // its list here.
    permissions = when (accessLevel) {
        UserAccess.READ -> listOf(Permission.READ_DATA)
        UserAccess.WRITE -> listOf(Permission.SEND_DATA)
        UserAccess.READ_WRITE -> listOf(Permission.READ_DATA, Permission.SEND_DATA)
        // ADMIN also carries both data permissions, so checks for READ_DATA or SEND_DATA alone
        // pass for admins.
        UserAccess.ADMIN -> listOf(Permission.ADMIN, Permission.READ_DATA, Permission.SEND_DATA)
    }
}
