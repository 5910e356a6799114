package com.fenvinia.sensor.ui.screen.tutorial

import model.Device
import app.res.StringResources
import result.AppError
import result.Failure
import result.Success
import kotlinx.coroutines.launch

/**
 * Reacts only when the device id set differs from devices and more than one device exists; then it
 * stops deviceCheckJob and adopts the current device, polling again when that fetch fails.
 */
internal suspend fun TutorialViewModel.checkDevices() {
    when (val response = getOrganizationDevices()) {
        is Failure<AppError> -> {
            generatingQr = false
            return
        }

        is Success<List<Device>> -> {
            println("============== TUTORIAL check devices result ${response.value.map { it.id }} ${response.value.size}")
            // A list of zero or one device is treated as unchanged, whatever the ids.
            if (response.value.map { it.id }.toSet() == devices || response.value.size <= 1) {
                generatingQr = false
                return
            }
            // Cancelling deviceCheckJob stops further polling once a change is seen.
            deviceCheckJob?.cancel()
            deviceCheckJob = null
            when (val device = getOrganizationDevice()) {
                is Failure<AppError> -> {
                    // Polling resumes while the screen is resumed, so a later check adopts the device.
                    if (checkingDevices) deviceCheckJob = launch(block = beginCheckForDeviceChangeAction(this))
                    generatingQr = false
                    return
                }
                is Success<Device> -> {
                    pendingChanges = device.value
                    nameState.emit(device.value.name)
                    // Stores the new id so generateQrBitmap encodes it; this only happens when the
                    // device fetch succeeds.
                    preferences.setDeviceId(device.value.id)
                    device.value.alerts.firstOrNull()?.value?.toFloat()
                        ?.let { level ->
                            deviceState.emit(
                                "${level.toInt()} ${
                                    textProvider.getString(
                                        StringResources.unit_db
                                    )
                                }"
                            )
                        }
                }
            }
            // Emitted once the changed device has been adopted.
            loadingState.emit(true)
            generatingQr = false
        }
    }
}
