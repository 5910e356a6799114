/*
 * Sets the organization-wide alert to one sound alert at the new level and saves the organization.
 * The returned organization is passed to applyReading, or the error is posted. Unlike the device
 * setters, no reload follows either outcome.
 */
package com.fenvinia.sensor.ui.screen.settings

import alertmodel.interval
import outcome.Failure
import outcome.Success
import organizations.Organization
import alertmodel.DeviceAlert
import com.melralor.sensorsound.core.domain.sensor.Sensor

suspend fun SettingsViewModel.setGlobalAlertLevel(organization: Organization, value: Int) {
    // Keeps the current interval, or one minute if none is set
    val deviceAlert = DeviceAlert(level = value.toFloat(),
        df = null,
        interval = organization.alerts.firstOrNull()?.interval ?: 60_000L,
        sensor = Sensor.SOUND)

    // Any alerts beyond the first are discarded, not merged.
    organization.alerts = listOf(deviceAlert)
    when (val orgResult = updateOrganization(organization)) {
        is Failure -> {
            errorEvent.postValue(orgResult.error)
        }
        is Success -> {
            applyReading(orgResult.data)
        }
    }
    loading.value = false
}
