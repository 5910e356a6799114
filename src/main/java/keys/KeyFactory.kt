package keys

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * SharedDataStore keys for the libraries' Java classes.
 */
object KeyFactory {
    /**
     * Keys made from equal names are equal, so they reach the same stored value.
     */
    @JvmStatic
    fun createKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
}
