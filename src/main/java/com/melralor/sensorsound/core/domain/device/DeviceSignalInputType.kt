package com.melralor.sensorsound.core.domain.device

/** Kind of signal sent to an organization device; value is the backend's "type" text. */
enum class DeviceSignalInputType(val value: String) {
    /**
     * value must match the backend's text exactly, but the constant names can change freely.
     */
    STATUS_CHANGE("status_change"),
    DEVICE_UPDATE("device_update"),
}
