/*
 * Sets the organization-wide alert to one sound alert with the new interval and the old first
 * level, which is null if there was none. The organization is then saved, and the returned
 * organization goes to applyReading or the error is posted.
 */
package com.fenvinia.sensor.ui.screen.settings

import alertmodel.level
import outcome.Failure
import outcome.Success
import organizations.Organization
import alertmodel.DeviceAlert
import com.melralor.sensorsound.core.domain.sensor.Sensor

suspend fun SettingsViewModel.setGlobalAlertInterval(organization: Organization, interval: Long) {
    organization.alerts = listOf(DeviceAlert(
            level = (organization.alerts.firstOrNull()?.level),
            df = null,
            interval = interval,
            sensor = Sensor.SOUND
        ))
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
