package app.settings

import androidx.datastore.preferences.core.booleanPreferencesKey

/** The stored flag telling whether the app is started for the first time. */
class LaunchSettings {
    /**
     * Keys compare by name, so every instance reads the same stored flag.
     */
    val firstLaunchKey = booleanPreferencesKey("first_launch")
}
