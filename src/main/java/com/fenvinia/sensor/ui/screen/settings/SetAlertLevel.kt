/*
 * Replaces the device's alerts with a single sound alert at the new level, taking the interval
 * from dataRepository rather than the device. On success the level goes to the repository,
 * alertLevel and deviceStatus, and a reload follows whatever the outcome.
 */
package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import devicemodel.Device
import alertmodel.DeviceAlert
import com.melralor.sensorsound.core.domain.sensor.Sensor

suspend fun SettingsViewModel.setAlertLevel(device: Device, value: Int) {
    val newAlert = DeviceAlert(level = value.toFloat(),
        df = null,
        interval = dataRepository.alertInterval,
        sensor = Sensor.SOUND)
    device.alerts = listOf(newAlert)
    when (val response = updateOrganizationDevice(device)) {
        is Failure -> {
        }
        is Success -> {
            val data = response.data
            dataRepository.alertLevel = value
            alertLevel.value = value
            deviceStatus.value = value
        }
    }
    loadData()
    loading.value = false
}
