package com.melralor.sensorsound.core.domain.device

/** A signal asking a device to change to [status]. */
data class DeviceSignal(
    val type: DeviceSignalInputType,
    val status: DeviceStatus,
)
