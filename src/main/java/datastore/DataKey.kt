package datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * A SharedDataStore key of any value type: keys are told apart by their name alone.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun <T> DataKey(name: String): Preferences.Key<T> = stringPreferencesKey(name) as Preferences.Key<T>
