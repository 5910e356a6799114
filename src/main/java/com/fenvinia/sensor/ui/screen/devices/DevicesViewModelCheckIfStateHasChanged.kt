/*
 * Waits seven seconds, then reads the organization's devices again. It clears loading, shows a
 * no-response dialog when the read fails or when the selected device's status still equals
 * deviceStatus, and otherwise pushes the new list into updateDevices.
 */
package com.fenvinia.sensor.ui.screen.devices

import app.res.StringResources
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import kotlinx.coroutines.delay

suspend fun DevicesViewModel.checkIfStateHasChanged() {
    // The 7000 ms pause runs before any read, so the status is checked only after that delay.
    delay(7000)
    when (val status = getOrganizationDevices.repository.fetchAll()) {
        is Failure -> {
            loading.value = false
            message.value = dialogMessage(messageBuilder.build(StringResources.didnt_get_response_from_device))
        }
        is Success -> {
            loading.value = false
            val selectedDeviceId = this.selectedDeviceId
            val device = status.value.firstOrNull { it.id == selectedDeviceId }
            // If selectedDeviceId is not in the list, device?.status is null, and the dialog
            // appears only when deviceStatus is null too.
            if(device?.status == deviceStatus){
                message.value = dialogMessage(messageBuilder.build(StringResources.didnt_get_response_from_device))
            }
            updateDevices(status.value)
        }
    }
}
