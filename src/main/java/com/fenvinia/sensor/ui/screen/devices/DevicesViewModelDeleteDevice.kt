/*
 * Removes a device from the group by its uuid and reloads data only on success; loading is cleared
 * in both cases.
 */
package com.fenvinia.sensor.ui.screen.devices

import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.domain.device.Device

suspend fun DevicesViewModel.deleteDevice(device: Device) {
    when(val status = accountsRepository.removeDeviceFromMyGroup(device.uuid)){
        is Failure -> {
        }
        is Success -> {
            loadData()
        }
    }
    loading.value = false
}
