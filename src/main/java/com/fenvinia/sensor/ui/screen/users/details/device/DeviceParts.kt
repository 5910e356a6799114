package com.fenvinia.sensor.ui.screen.users.details.device

import app.preferences.TimeShiftPreference
import com.melralor.sensorsound.core.domain.device.Device

/** A usage figure of a device. */
class DeviceUsage(val value: Number?)

/** The usage figures of the device; the backend sends none for an organization device, so the list is empty. */
val Device.usages: List<DeviceUsage> get() = emptyList()

/** A shift's start time, "H:mm". */
val TimeShiftPreference.start: String get() = from

/** A shift's end time, "H:mm". */
val TimeShiftPreference.end: String get() = to
