package prefkeys

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * A SharedDataStore key of a String value.
 */
fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
