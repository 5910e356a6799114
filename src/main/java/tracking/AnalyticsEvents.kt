package tracking

import analytics.Analytics
import com.quanoria.android.apps.firebase.manager.lib.android.FirebaseManagerImpl

/**
 * Remote config values by key, and settings sent with the user properties and issue reports.
 */
object AnalyticsEvents {
    /**
     * Null when the fetched remote config has no such key.
     */
    operator fun get(key: String): String? = FirebaseManagerImpl.getRemoteConfigValues()[key]

    /**
     * setSetting takes the value first, then the key.
     */
    operator fun set(key: String, value: Any?) = Analytics.trackingLib.setSetting(value, key)
}
