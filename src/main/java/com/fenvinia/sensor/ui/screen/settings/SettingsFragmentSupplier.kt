package com.fenvinia.sensor.ui.screen.settings

import com.fenvinia.sensor.ui.AndroidApplication

/**
 * Actions of the settings screen; [mode] selects which one runs.
 */
class SettingsFragmentSupplier(
    @JvmField val fragment: SettingsFragment,
    @JvmField val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            // Returns null when the fragment has no activity, and throws if the application is not
            // an AndroidApplication.
            0 -> return (fragment.activity?.application as AndroidApplication?)?.component
            1 -> {
                // Only requires the view model to be initialized
                fragment.settingsViewModel
                fragment.settingsViewModel.deleteOrganization()
                // Modes 1 to 3 only touch settingsViewModel and return Unit.
                return Unit
            }
            2 -> {
                // Only requires the view model to be initialized
                fragment.settingsViewModel
                // Leaving the organization stops the measurement.
                fragment.settingsViewModel.organizationStatus.value = true
                return Unit
            }
            else -> {
                // Only requires the view model to be initialized
                fragment.settingsViewModel
                // Logging out stops the measurement and closes this task's activities.
                fragment.settingsViewModel.organizationStatus.value = true
                fragment.activity?.finishAffinity()
                return Unit
            }
        }
    }
}
