package Q2

import androidx.datastore.preferences.core.Preferences

/**
 * An Int preference, reached through its key.
 */
class IntPreference(val key: Preferences.Key<Int>)
