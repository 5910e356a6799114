package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import devicemodel.Device

suspend fun SettingsViewModel.setEmailNotifications(device: Device, email: String?) {
    // The device passed in must already carry the new email; this only saves it.
    when (val deviceResult = updateOrganizationDevice(device)) {
        is Success -> {
            val result = deviceResult.data
            pendingChanges = result
            accessStatus.value = email
            // A null email is shown as empty text.
            sensorDeviceStatus.postValue(email.orEmpty())
        }
        is Failure -> {
            // The failure is reported and the device reloaded, so the unsaved address is not kept.
            errorEvent.postValue(deviceResult.error)
            loadData()
        }
    }
    loading.value = false
}
