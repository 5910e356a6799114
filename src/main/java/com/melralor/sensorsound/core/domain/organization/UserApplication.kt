package com.melralor.sensorsound.core.domain.organization

/** A user's pending request to join an organization. */
data class UserApplication(
    val id: Long,
    val organizationId: Long,
    val userId: Long,
    val email: String?,
)
