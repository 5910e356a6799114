package com.quanoria.android.apps.firebase.manager.lib.android

import androidx.datastore.preferences.core.stringPreferencesKey

/** The stored version code of the app that last ran. */
class AppVersionStore {
    /**
     * The version code is kept as a string preference, so reads and writes must both use strings.
     */
    val versionKey = stringPreferencesKey("app_version_code")
}
