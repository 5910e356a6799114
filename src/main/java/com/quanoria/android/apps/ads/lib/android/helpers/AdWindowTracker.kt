package com.quanoria.android.apps.ads.lib.android.helpers

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

import kotlin.time.Duration

/**
 * Per-ad counters and time windows kept in the shared ads preferences.
 */
internal class AdWindowTracker(
    private val adKey: String,
    // 0: a click counter; 1: time windows (ads-free, reduced ads, unlocked features)
    private val kind: Int,
) {
    private val dataStore = AdvertHelper.getPreferences()

    fun getTimeWindowKeys(time: String) =
        "${adKey}_startTime_$time" to "${adKey}_endTime_$time"

    fun incrementCount(time: String?): Int {
        // With a time suffix the counter key is adKey plus that suffix, so each window counts on
        // its own; null uses the bare adKey.
        val key = counterKey(time)
        // A missing count is read as 0, so the first call stores and returns 1.
        return (dataStore.snapshot()[key] ?: 0).let {
            val number = it + 1
            dataStore.edit(PrefsIntEditor(key, number, 0))
            number
        }
    }

    private fun counterKey(time: String?) = intPreferencesKey(time?.let { adKey + it } ?: adKey)

    /**
     * Starts counting again from zero.
     */
    fun reset(time: String?) {
        dataStore.edit(PrefsIntEditor(counterKey(time), 0, 0))
    }

    /**
     * Opens the window from now for the given duration.
     */
    fun save(counterKey: String? = null, timeMillis: Duration) {
        val (startTimeKey, endTimeKey) = getTimeWindowKeys(counterKey.toString())
        dataStore.edit(SaveTimestampsEditor(this, startTimeKey, endTimeKey, timeMillis))
    }

    /**
     * False unless both bounds were stored; both ends are inclusive.
     */
    fun isWithinWindow(time: String?): Boolean {
        val (startInstant, endInstant) = getTimeWindowKeys(time.toString()).let { (startTimeKey, endTimeKey) ->
            val start = (dataStore.snapshot()[longPreferencesKey(startTimeKey)]) ?: return false
            val end = (dataStore.snapshot()[longPreferencesKey(endTimeKey)]) ?: return false
            Instant.fromEpochMilliseconds(start) to Instant.fromEpochMilliseconds(end)
        }
        val nowInstant = Clock.System.now()
        return nowInstant >= startInstant && nowInstant <= endInstant
    }
}
