/*
 * Saves the device held in pendingChanges, which throws if no load has stored one yet, posts a
 * deleted message on success, then reloads whatever the outcome.
 */
package com.fenvinia.sensor.ui.screen.settings

import outcome.Failure
import outcome.Success
import app.res.StringResources

suspend fun SettingsViewModel.deleteShift() {
    when (val updateResult = updateOrganizationDevice(pendingChanges!!)) {
        is Success -> {
            val result = updateResult.data
            shiftError.postValue(textProvider.get(StringResources.shift_deleted))
        }
        is Failure -> {
        }
    }
    loadData()
    loading.value = false
}
