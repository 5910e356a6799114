/*
 * Waits one second, then syncs the analytics user properties with the keys this manager tracks.
 * The union of pending and sent keys becomes the stored set, which is persisted only when it
 * changed. Keys that left the set are sent as null, and current keys are sent with their values
 * from the preferences snapshot.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun UserPropertyManagerImpl.invalidateUserProperties() {
    delay(1.seconds)
    Firebase.getAnalytics()?.let { analytics ->
        val currentSentKeys = buildSet<String> {
            addAll(pendingKeys)
            addAll(sentKeys)
        }
        // Computed before storedKeys is replaced; stored {a, b} with current {b, c} gives obsolete
        // {a}.
        val obsoleteSentKeys = storedKeys.filterNot { it in currentSentKeys }
        if (storedKeys != currentSentKeys) {
            storedKeys = currentSentKeys.toSet()
            preferences.edit(
                UserPropertyTask(
                    this,
                    storedKeys,
                    1
                )
            )
        }
        val store = preferences.snapshot()
        val userProperties = buildList<Pair<String, String?>> {
            addAll(obsoleteSentKeys.map { it to null })
            addAll(currentSentKeys.map {
                // Obsolete and current keys never overlap, so toMap loses nothing; a key with no
                // stored entry is sent as null.
                it to (store[getStorage(it)]?.toString())
            })
        }.toMap()

        for ((key, value) in userProperties) {
            // Names get an "M" prefix; names are cut to 24 and values to 36 characters
            analytics.setUserProperty(
                "M$key".take(24),
                value?.take(36)
            )
        }
    }
    // Runs even when analytics is unavailable, so a new invalidation can be scheduled afterwards.
    invalidateJob = null
}
