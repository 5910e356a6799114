/*
 * Refreshes settings from the server in three steps. The organization device fills pendingChanges,
 * the name, email, send flag, alert values and shifts. The current organization then goes to
 * applyReading, and fetchAdminData runs last. A failure posts its error but never stops the later
 * steps.
 */
package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import app.res.StringResources
import alertmodel.interval
import alertmodel.level

suspend fun SettingsViewModel.loadData() {
    when (val organizationDeviceResult = getOrganizationDevice()) {
        is Success -> {
            val device = organizationDeviceResult.data
            // A successful result carrying a null device leaves every device-backed field as it
            // was.
            device?.let {
                pendingChanges = it
                preferences.setDeviceName(it.name)
                deviceNameInput.postValue(it.name)
                sensorDeviceStatus.postValue(it.email ?: "")
                sendEmail.postValue(it.sendEmail)

                val orgDevice = it.alerts.firstOrNull()
                orgDevice?.level?.let { flag ->
                    dataRepository.alertLevel = flag.toFloat().toInt()
                    subTextErrorData.value = "${flag.toFloat().toInt()} ${textProvider.get(StringResources.unit_db)}"
                }

                val orgDevice2 = it.alerts.firstOrNull()
                orgDevice2?.interval?.let { interval ->
                    dataRepository.alertInterval = interval.toLong()
                    val minutes = display.toMinutes(interval.toLong())
                    unselectedSubTextData.value = minutes.toString()
                }

                shiftTimes = it.shifts
            }
        }
        is Failure -> {
            errorEvent.postValue(organizationDeviceResult.error)
        }
    }
    // The global alert shown comes from the stored current organization.
    when (val organizationResult = getOrganization(preferences.currentOrganizationId)) {
        is Success -> applyReading(organizationResult.data)
        is Failure -> errorEvent.postValue(organizationResult.error)
    }
    fetchAdminData()
    // loading clears only after all three steps, including fetchAdminData, have returned.
    loading.value = false
}
