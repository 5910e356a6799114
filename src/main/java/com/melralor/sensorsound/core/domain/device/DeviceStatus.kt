package com.melralor.sensorsound.core.domain.device

/** Whether a device is measuring; value is the backend's status text. */
enum class DeviceStatus(val value: String) {
    ACTIVE("active"),
    INACTIVE("inactive");

    /**
     * Null also maps to INACTIVE, because no constant's value is null.
     */
    companion object {
        /** Unknown text counts as INACTIVE. */
        fun from(value: String?): DeviceStatus = values().firstOrNull { it.value == value } ?: INACTIVE
    }
}
