/*
 * Saves a renamed device, then applies the same name to the separate API device record.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import model.ApiDevice
import model.Device
import result.AppError
import result.Failure
import result.Success

internal suspend fun TutorialViewModel.continueSetName(
    device: Device,
    value: String
) {
    // A failed device update is ignored, and the API device rename below still runs.
    when (val response = updateOrganizationDevice(device)) {
        is Failure<AppError> -> {}
        is Success<Device> -> {
            pendingChanges = response.value
            nameState.emit(response.value.name)
        }
    }

    // If the API device can't be fetched, its name stays unchanged.
    val shift = when (val response = getApiDevice()) {
        is Failure<AppError> -> return
        is Success<ApiDevice> -> response.value
    }
    shift.name = value
    modifyApiDevice(shift)
}
