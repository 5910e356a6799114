package com.fenvinia.sensor.ui.screen.devices

import com.melralor.sensorsound.core.domain.device.Device

suspend fun DevicesViewModel.updateAlertLevel(device: Device) {
    // Results of both writes are ignored; data is reloaded regardless.
    updateOrganizationDevice.repository.update(device)
    updateDevice.repository.save(device)
    loadData()
}
