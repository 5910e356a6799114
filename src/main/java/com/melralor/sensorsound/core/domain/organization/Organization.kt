package com.melralor.sensorsound.core.domain.organization

import app.preferences.DeviceAlert

/** An organization with its global alert preferences. */
data class Organization(
    val id: Long,
    var name: String,
    var alerts: List<DeviceAlert>,
)
