/*
 * Stores per-ad click counters and start/end timestamp windows in the shared ad preferences, keyed
 * by adKey plus an optional suffix. save writes a window that isWithinWindow later checks against
 * the current time. incrementCount and reset share one counter key.
 */
package com.quanoria.android.apps.ads.lib.android.helpers

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import q0.PrefKeys

import w4.PrefKey

internal class AdWindowTracker(
    private val adKey: String,
    // 0: a click counter; 1: time windows (ads-free, reduced ads, unlocked features)
    private val kind: Int,
) {
    private val dataStore = AdvertHelper.getPreferences()

    /**
     * A null time is rendered as "null", so adKey "a" gives "a_startTime_null".
     */
    fun getTimeWindowKeys(time: String?) =
        "${adKey}_startTime_$time" to "${adKey}_endTime_$time"

    fun incrementCount(time: String?): Int {
        // Counter keys join adKey and time with no separator, unlike the window keys.
        val key = PrefKey<Int>(time?.let { adKey + it } ?: adKey)
        // A missing value counts as 0, so the first call stores and returns 1.
        return ((dataStore.snapshot().get(key) as Int?) ?: 0).let {
            val number = it + 1
            dataStore.edit(PrefsIntEditor(key, number, 0))
            number
        }
    }

    /**
     * Starts counting again from zero.
     */
    fun reset(time: String?) {
        dataStore.edit(PrefsIntEditor(PrefKey<Int>(time?.let { adKey + it } ?: adKey), 0, 0))
    }

    /**
     * Opens the window from now for the given duration.
     */
    fun save(counterKey: String? = null, timeMillis: kotlin.time.Duration) {
        val (startTimeKey, endTimeKey) = getTimeWindowKeys(counterKey)
        dataStore.edit(SaveTimestampsEditor(this, startTimeKey, endTimeKey, timeMillis))
    }

    /**
     * Returns false unless both timestamps exist; both bounds are inclusive.
     */
    fun isWithinWindow(time: String?): Boolean {
        val (startInstant, endInstant) = getTimeWindowKeys(time).let { (startTimeKey, endTimeKey) ->
            val start = (dataStore.snapshot().get(PrefKeys.longKey(startTimeKey)) as Long?) ?: return false
            val end = (dataStore.snapshot().get(PrefKeys.longKey(endTimeKey)) as Long?) ?: return false
            Instant.fromEpochMilliseconds(start) to Instant.fromEpochMilliseconds(end)
        }
        val nowInstant = Clock.System.now()
        return nowInstant >= startInstant && nowInstant <= endInstant
    }
}
