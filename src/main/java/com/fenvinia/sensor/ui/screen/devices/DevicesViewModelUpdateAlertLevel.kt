package com.fenvinia.sensor.ui.screen.devices

import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.domain.device.Device

suspend fun DevicesViewModel.updateAlertLevel(device: Device) {
    // A failed save is shown and the device is not told to reload; data is reloaded regardless.
    when (val result = updateOrganizationDevice.repository.update(device)) {
        is Failure -> onDeviceResult(result.error)
        is Success -> updateDevice.repository.save(device)
    }
    loadData()
}
