/*
 * Reloads the organization device, sets the new email with emailEnabled on it, and passes it to
 * continueSetEmail in a new coroutine.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import kotlinx.coroutines.launch
import model.Device
import app.res.StringResources
import result.AppError
import result.Failure
import result.Success

internal suspend fun TutorialViewModel.setEmailUpdate(value: String) {
    // If the fetch fails, nothing is changed or sent.
    when (val device = getOrganizationDevice()) {
        is Failure<AppError> -> return
        is Success<Device> -> {
            pendingChanges = device.value
            nameState.emit(device.value.name)
            device.value.alerts.firstOrNull()?.value?.toFloat()
                ?.let { level -> deviceState.emit("${level.toInt()} ${textProvider.getString(StringResources.unit_db)}") }
        }
    }
    // The email and flag are set on the stored object before sending, so pendingChanges keeps them
    // even if the update fails.
    pendingChanges?.also { device ->
        device.email = value
        device.emailEnabled = true
        launch {
            continueSetEmail(
                device = device,
                value = value
            )
        }
    }
}
