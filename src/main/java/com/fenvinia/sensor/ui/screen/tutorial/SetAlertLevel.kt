/*
 * Reloads the organization device and then sets its alert level in a separate coroutine.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import kotlinx.coroutines.launch
import model.Device
import app.res.StringResources
import result.AppError
import result.Failure
import result.Success

internal suspend fun TutorialViewModel.setAlertLevel(value: Int) {
    // A failed fetch returns before any update, so the level is only applied to a freshly loaded
    // device.
    when (val device = getOrganizationDevice()) {
        is Failure<AppError> -> return
        is Success<Device> -> {
            pendingChanges = device.value
            nameState.emit(device.value.name)
            device.value.alerts.firstOrNull()?.value?.toFloat()
                ?.let { level -> deviceState.emit("${level.toInt()} ${textProvider.getString(StringResources.unit_db)}") }
        }
    }
    pendingChanges?.also {
        // The update is not awaited, so this function returns before the alert is saved.
        launch {
            continueSetAlertLevel(
                device = it,
                value = value
            )
        }
    }
}
