/*
 * Receives the values picked in the settings dialogs and applies them through the fragment's view
 * model, chosen by `mode`. Interval modes 0 and 4 take seconds and convert them to milliseconds.
 * Modes 0 and 2 write to `latestReading`, modes 1 and 4 to `device`, mode 3 removes a shift, and
 * any other mode stores the calibration value. Each remote change sets `loading` to true before
 * the coroutine starts. Every branch returns Unit.
 */
package com.fenvinia.sensor.ui.screen.settings

import androidx.preference.Preference
import app.res.StringResources
import kotlinx.coroutines.launch

/**
 * Handles values picked in the settings dialogs.
 *
 * @property fragment Hosting SettingsFragment
 * @property mode Selects which value is handled
 */
class SettingsValueHandler(
    @JvmField val fragment: SettingsFragment,
    @JvmField val mode: Int
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (mode) {
            0 -> {
                val rec = value as Long
                val viewModel = fragment.settingsViewModel
                // The picker gives seconds. For example, 5 becomes 5000 ms and fails the check
                // below, while 15 becomes 15000 ms and passes.
                val intervalMs = rec * 1000
                // Values under 10 seconds are not sent. Instead the min-10-seconds message is
                // posted to shiftError, and loading is left untouched.
                if (intervalMs < 10_000) {
                    viewModel.shiftError.setValue(
                        viewModel.textProvider.getString(StringResources.alert_interval_min_10_sec)
                    )
                } else {
                    // The global interval applies to latestReading. When that is null the value is
                    // dropped silently.
                    viewModel.latestReading?.let { organization ->
                        viewModel.loading.value = true
                        viewModel.launch {
                            viewModel.setGlobalAlertInterval(organization, intervalMs)
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val rec = value as Int
                val viewModel = fragment.settingsViewModel
                // The device-level setting is applied only when a device is loaded. Otherwise
                // nothing runs and loading is not set.
                viewModel.device?.let { shiftTimes ->
                    viewModel.loading.value = true
                    viewModel.launch {
                        viewModel.setAlertLevel(shiftTimes, rec)
                    }
                }
                return Unit
            }
            2 -> {
                val rec = value as Int
                val viewModel = fragment.settingsViewModel
                viewModel.latestReading?.let { organization ->
                    viewModel.loading.value = true
                    viewModel.launch {
                        viewModel.setGlobalAlertLevel(organization, rec)
                    }
                }
                return Unit
            }
            3 -> {
                val rec = value as Int
                val viewModel = fragment.settingsViewModel
                // Unlike the other branches, loading is set before the null check, so it turns
                // true even when there is no device. removeAt throws if the index is outside the
                // shift list.
                viewModel.loading.value = true
                viewModel.device?.shifts?.removeAt(rec)
                // The shift is removed from the local list first, and deleteShift then runs in the
                // coroutine.
                viewModel.launch {
                    viewModel.deleteShift()
                }
                return Unit
            }
            4 -> {
                val rec = value as Long
                val viewModel = fragment.settingsViewModel
                val intervalMs = rec * 1000
                if (intervalMs < 10_000) {
                    viewModel.shiftError.setValue(
                        viewModel.textProvider.getString(StringResources.alert_interval_min_10_sec)
                    )
                } else {
                    viewModel.device?.let { shiftTimes ->
                        viewModel.loading.value = true
                        viewModel.launch {
                            viewModel.setAlertInterval(shiftTimes, intervalMs)
                        }
                    }
                }
                return Unit
            }
            else -> {
                val rec = value as Int
                val viewModel = fragment.settingsViewModel
                // apply() commits the edit in the background. It uses the same key that the
                // calibration dialog reads its start value from.
                viewModel.preferences.sharedPreferences
                    .edit()
                    .putInt("calibration_value", rec)
                    .apply()
                // The summary shows the stored number with a dB suffix, so 3 shows as "3 dB".
                // Nothing happens if the preference is absent.
                fragment.findPreference<Preference>("calibration")
                    ?.setSummary("$rec dB")
                return Unit
            }
        }
    }
}
