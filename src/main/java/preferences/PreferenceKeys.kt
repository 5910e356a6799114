/*
 * Builds DataStore preference keys from their names.
 */
package preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * SharedDataStore keys by value type.
 */
object PreferenceKeys {
    /**
     * Calls with the same name give equal keys.
     */
    fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
}
