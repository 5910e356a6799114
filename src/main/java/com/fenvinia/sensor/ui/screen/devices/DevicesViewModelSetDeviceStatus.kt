/*
 * Sends an ACTIVE or INACTIVE status-change signal for a device. A failure shows a dialog, and a
 * success sets loading and starts checkIfStateHasChanged.
 */
package com.fenvinia.sensor.ui.screen.devices

import app.res.StringResources
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.domain.device.DeviceSignal
import com.melralor.sensorsound.core.domain.device.DeviceSignalInputType
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import kotlinx.coroutines.launch

suspend fun DevicesViewModel.setDeviceStatus(device : Device, active: Boolean) {
    val deviceSignal =
        if (active)
            DeviceSignal(DeviceSignalInputType.STATUS_CHANGE, DeviceStatus.ACTIVE)
        else
            DeviceSignal(DeviceSignalInputType.STATUS_CHANGE, DeviceStatus.INACTIVE)
    // A failure leaves loading unchanged.
    when (val status = changeOrganizationDeviceStatus.repository.change( device, deviceSignal)) {
        is Failure -> message.value = dialogMessage(messageBuilder.build(StringResources.failed_to_change_device_state))
        is Success -> {
            // Loading stays true until checkIfStateHasChanged clears it after its delay.
            loading.value = true
            // The check runs in its own coroutine, so this function returns and logs before the
            // seven-second wait ends.
            launch {
                checkIfStateHasChanged()
            }
            println("Status update successfully ${status.value}")
        }
    }
}
