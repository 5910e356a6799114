package prefs

import androidx.preference.Preference

/** Told when a preference needs the list laid out again. */
interface PreferenceActionListener {
    /**
     * Receives the preference whose change needs the relayout.
     */
    fun forceRelayout(preference: Preference)
}
