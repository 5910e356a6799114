package com.quanoria.android.apps.recommendation.lib.android.more

import androidx.datastore.preferences.core.longPreferencesKey

/** The stored time the more-apps screen was last shown. */
object MoreAppsPrefs {
    /**
     * A long preference: the time must be written as a long, not an int.
     */
    val lastShownKey = longPreferencesKey("more_apps_last_shown")
}
