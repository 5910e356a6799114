/*
 * Loads the current organization device into pendingChanges and shows its name and the level of
 * its first alert.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import model.Device
import app.res.StringResources
import result.AppError
import result.Failure
import result.Success

internal suspend fun TutorialViewModel.loadInitialDevice() {
    when (val device = getOrganizationDevice()) {
        is Failure<AppError> -> return
        is Success<Device> -> {
            pendingChanges = device.value
            nameState.emit(device.value.name)
            // Only the first alert is shown, truncated to a whole number: 65.7 shows as 65 with
            // the unit, and with no alerts nothing is emitted.
            device.value.alerts.firstOrNull()?.value?.toFloat()
                ?.let { level -> deviceState.emit("${level.toInt()} ${textProvider.getString(StringResources.unit_db)}") }
        }
    }
}
