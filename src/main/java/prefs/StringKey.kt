package prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** This name as the key of a String preference. */
val String.stringKey: Preferences.Key<String> get() = stringPreferencesKey(this)
