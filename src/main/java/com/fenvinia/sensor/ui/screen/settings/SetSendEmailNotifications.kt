/*
 * Saves the device with its send-email choice. Success stores the returned device and posts
 * doSend, while failure posts !doSend instead, with no error event and no reload.
 */
package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import devicemodel.Device

suspend fun SettingsViewModel.setSendEmailNotifications(device: Device, doSend: Boolean) {
    when (val deviceResult = updateOrganizationDevice(device)) {
        is Success -> {
            val result = deviceResult.data
            pendingChanges = result
            sendEmail.postValue(doSend)
        }
        is Failure -> {
            sendEmail.postValue(!doSend)
        }
    }
    loading.value = false
}
