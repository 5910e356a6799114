package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import devicemodel.Device

/**
 * Renames the organization device first, then mirrors the name on the API device; the mirror runs
 * only after the rename is saved, and may fail alone.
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
            // The failure is reported and the device reloaded; the API device keeps its name.
            errorEvent.postValue(updateDeviceResult.error)
            loadData()
            return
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
    // Cleared whichever branch of the mirror ran; a failed rename ends it through the reload.
    loading.value = false
}
