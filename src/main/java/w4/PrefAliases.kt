package w4

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

// The preference types under the names the libraries' edit actions use.
typealias MutablePrefs = MutablePreferences
/**
 * Aliases only: a PrefKey<T> is the same type as Preferences.Key<T>.
 */
typealias PrefKey<T> = Preferences.Key<T>
