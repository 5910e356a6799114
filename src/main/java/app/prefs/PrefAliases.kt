package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

// The preference store's editable snapshot and its keys under the names the shared callbacks use.
typealias MutablePrefs = MutablePreferences
/**
 * The value type is Any?, so readers cast what they get back.
 */
typealias PrefKey = Preferences.Key<Any?>
