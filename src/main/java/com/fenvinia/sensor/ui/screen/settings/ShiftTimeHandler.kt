/*
 * Validates a new shift's start and end times when invoked with them. On rejection it posts a
 * localized message to shiftError; otherwise it adds the shift to the loaded device and launches
 * the save action on the settings view model.
 */
package com.fenvinia.sensor.ui.screen.settings

import alerts.ShiftAlert
import com.fenvinia.sensor.ui.screen.measurement.canAddShift
import kotlinx.coroutines.launch
import app.res.StringResources

/**
 * Checks a new shift's start and end times and, when they are accepted, adds the shift and saves it.
 */
class ShiftTimeHandler(val fragment: SettingsFragment) : (String, String) -> Unit {
    override fun invoke(shiftStart: String, shiftEnd: String) {
        val viewModel = fragment.settingsViewModel
        val text = viewModel.textProvider
        val error = viewModel.shiftError
        // Equal strings are rejected before canAddShift is asked whether the range fits among
        // shiftTimes.
        if (shiftStart == shiftEnd) error.postValue(text.getString(StringResources.shift_same_time))
        else if (!canAddShift(viewModel.shiftTimes, shiftStart, shiftEnd)) {
            error.postValue(
                text.getString(
                    StringResources.shift_in_bounds_of_other
                )
            )
        } else {
            // With no loaded device no shift is added, yet loading is still set and the save still
            // launches.
            viewModel.device?.let {
                val shift = ShiftAlert(shiftStart, shiftEnd)
                it.shifts.add(shift)
            }
            viewModel.loading.value = true
            viewModel.launch(block = setShiftTimeAction(viewModel))
        }
    }
}
