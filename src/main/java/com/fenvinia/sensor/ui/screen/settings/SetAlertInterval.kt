/*
 * Replaces the device's alerts with a single sound alert. It holds the new interval and the
 * previous first alert's level. The device is then saved, the interval is recorded in
 * dataRepository on success, and the device is reloaded either way.
 */
package com.fenvinia.sensor.ui.screen.settings

import alertmodel.level
import outcome.Failure
import outcome.Success
import devicemodel.Device
import alertmodel.DeviceAlert
import com.melralor.sensorsound.core.domain.sensor.Sensor

suspend fun SettingsViewModel.setAlertInterval(device: Device, interval: Long) {
    device.alerts = listOf(DeviceAlert(level = (device.alerts.firstOrNull()?.level),
            df = null,
            interval = interval,
            sensor = Sensor.SOUND))
    when (val response = updateOrganizationDevice(device)) {
        is Failure -> {
        }
        is Success -> {
            val data = response.data
            dataRepository.alertInterval = interval
        }
    }
    loadData()
    loading.value = false
}
