package com.quanoria.android.apps.recommendation.lib.android.more

import androidx.datastore.preferences.core.stringPreferencesKey
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import datastore.DataStoreProvider
import kotlinx.serialization.json.Json

/**
 * Loads the recommended apps from the JSON list at the "appsInfoUrl" setting (default: this
 * machine's stand-in server).
 */
internal object MoreAppsDataManagerImpl {
    /**
     * Keys the served JSON adds are skipped instead of failing the whole parse.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Fills the holder when it holds no list yet; entries that are incomplete or rated outside
     * 1..5 are left out.
     */
    suspend fun loadDataIfNeeded(holder: AppInfoHolder) {
        // Loads only once, and an empty list also counts as loaded.
        if (holder.apps != null) return
        // Throws if no lifecycle manager instance exists yet.
        val context = requireNotNull(LifecycleManagerImpl.instance).localizedContext
        val url = DataStoreProvider.getDataStore(context, "recommendation-lib-android")
            .snapshot()[stringPreferencesKey("appsInfoUrl")] ?: "http://localhost:8080/recommendation/apps.json"
        holder.apps = fetchApiAppsInfo(url).mapNotNullTo(ArrayList()) {
            // An entry whose AppInfo construction throws is dropped, and the rest of the list is
            // kept.
            runCatching {
                AppInfo(it.domain.orEmpty(), it.imageUrl.orEmpty(), it.name.orEmpty(), it.description.orEmpty(), it.rating?.toDouble())
            }.getOrNull()
        }
    }
}
