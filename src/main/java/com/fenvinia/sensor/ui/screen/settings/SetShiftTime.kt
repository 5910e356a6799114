/*
 * Saves the device in pendingChanges, which must be non-null or !! throws. It posts an added or
 * failed-to-add message to shiftError, then reloads so shiftTimes matches the server.
 */
package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import app.res.StringResources

suspend fun SettingsViewModel.setShiftTime() {
    when (val deviceResult = updateOrganizationDevice(pendingChanges!!)) {
        is Failure -> {
            shiftError.postValue(textProvider.get(StringResources.shift_failed_to_add))
        }
        is Success -> {
            val data = deviceResult.data
            shiftError.postValue(textProvider.get(StringResources.shift_added))
        }
    }
    loadData()
    loading.value = false
}
