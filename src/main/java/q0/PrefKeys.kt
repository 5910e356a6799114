/*
 * Builds Boolean and Long DataStore preference keys from their names, one method per type.
 */
package q0

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * Typed keys of the libraries' preference stores.
 */
object PrefKeys {
    /**
     * Calls with the same name give equal keys.
     */
    fun booleanKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)

    /**
     * Long keys hold 64-bit values.
     */
    fun longKey(name: String): Preferences.Key<Long> = longPreferencesKey(name)
}
