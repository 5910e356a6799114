package com.melralor.sensorsound.core.domain.device

import app.preferences.DeviceAlert
import app.preferences.TimeShiftPreference
import java.util.UUID

/**
 * An organization device as the screens use it: its alert and shift preferences, its status and
 * the install (uuid) it stands for.
 */
data class Device(
    val id: Long,
    var userOrganization: Long,
    var name: String,
    var alerts: List<DeviceAlert>,
    var shifts: MutableList<TimeShiftPreference>,
    var sendNotification: Boolean,
    var sendEmail: Boolean,
    var email: String?,
    var status: DeviceStatus,
    var device: Long?,
    var sdkVersion: String?,
    var uuid: UUID,
)
