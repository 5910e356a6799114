package com.melralor.sensorsound.core.domain.device

/** One period in which an organization device had [status]; start and end are backend times. */
data class DeviceSignalHistory(
    val status: DeviceStatus,
    val start: String?,
    val end: String?,
    val organizationDeviceId: Long,
)
