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
            0 -> return (fragment.activity?.application as AndroidApplication).getComponent()
            1 -> {
                // Only requires the view model to be initialized
                fragment.settingsViewModel
                // Modes 1 to 3 only touch settingsViewModel and return Unit.
                return Unit
            }
            2 -> {
                // Only requires the view model to be initialized
                fragment.settingsViewModel
                return Unit
            }
            else -> {
                // Only requires the view model to be initialized
                fragment.settingsViewModel
                return Unit
            }
        }
    }
}
