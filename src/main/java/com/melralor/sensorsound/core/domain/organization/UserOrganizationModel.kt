package com.melralor.sensorsound.core.domain.organization

import com.melralor.sensorsound.core.domain.account.Permission

/** A user's membership of an organization, with its permissions. */
data class UserOrganizationModel(
    val id: Long,
    val organizationId: Long,
    val userId: Long,
    val email: String?,
    var permissions: List<Permission>,
)
