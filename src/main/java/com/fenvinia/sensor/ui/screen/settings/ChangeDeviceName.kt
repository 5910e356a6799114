package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import devicemodel.Device

/**
 * Renames the organization device first, then mirrors the name on the API device; the two updates
 * are independent, so either may fail alone.
 */
suspend fun SettingsViewModel.changeDeviceName(device: Device, name: String) {
    when (val updateDeviceResult = updateOrganizationDevice(device)) {
        is Success -> {
            val result = updateDeviceResult.data
            pendingChanges = result
            deviceName.value = name
            deviceNameInput.postValue(name)
            userStatus.value = name
        }
        is Failure -> {
        }
    }
    when (val apiDeviceResult = getApiDevice()) {
        is Success -> {
            // Mirror the new name on the API device as well
            val apiDevice = apiDeviceResult.data
            apiDevice.name = name
            modifyApiDevice(apiDevice)
        }
        is Failure -> {
        }
    }
    // Cleared whichever branch ran, so a failed update still ends the loading state.
    loading.value = false
}
