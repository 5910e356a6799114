/*
 * Replaces a device's alerts with one sound alert at the given level and sends the device to the
 * server; on success it stores the result and shows the new level.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import alert.DeviceAlert
import com.melralor.sensorsound.core.domain.sensor.Sensor
import model.Device
import app.res.StringResources
import result.AppError
import result.Failure
import result.Success

internal suspend fun TutorialViewModel.continueSetAlertLevel(
    device: Device,
    value: Int
) {
    val alert = DeviceAlert(
        value.toFloat(),
        null,
        dataRepository.interval,
        Sensor.SOUND
    )
    // Earlier alerts are dropped, and the passed object keeps the new list even if the update
    // fails.
    device.alerts = listOf(alert)
    when (val response = updateOrganizationDevice(device)) {
        is Failure<AppError> -> return
        is Success<Device> -> {
            pendingChanges = response.value
            dataRepository.alertLevel = value
            // Example: value 70 shows 70 followed by the unit_db text.
            deviceState.emit("${value} ${textProvider.getString(StringResources.unit_db)}")
        }
    }
}
