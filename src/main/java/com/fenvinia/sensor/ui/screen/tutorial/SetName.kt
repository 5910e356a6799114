/*
 * Reloads the organization device, renames it locally, and starts continueSetName, which saves the
 * device and then renames the API device record.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import kotlinx.coroutines.launch
import model.Device
import app.res.StringResources
import result.AppError
import result.Failure
import result.Success

internal suspend fun TutorialViewModel.setName(value: String) {
    // If the fetch fails, the name is changed nowhere.
    when (val device = getOrganizationDevice()) {
        is Failure<AppError> -> return
        is Success<Device> -> {
            pendingChanges = device.value
            nameState.emit(device.value.name)
            device.value.alerts.firstOrNull()?.value?.toFloat()
                ?.let { level -> deviceState.emit("${level.toInt()} ${textProvider.getString(StringResources.unit_db)}") }
        }
    }
    // The name shown here is still the old one until continueSetName emits the server's copy.
    pendingChanges?.let { device ->
        device.name = value
        launch {
            continueSetName(
                device = device,
                value = value
            )
        }
    }
}
