package com.melralor.sensorsound.core.domain.account

/** Access level of a user in an organization. */
enum class UserAccess {
    /**
     * Adding a constant requires a matching permission list in updateAccess.
     */
    ADMIN,
    READ_WRITE,
    READ,
    WRITE,
}
