/*
 * Preference edit action that records a window starting now and ending after the given duration,
 * stored as epoch milliseconds under the two keys.
 */
package com.quanoria.android.apps.ads.lib.android.helpers

import kotlinx.datetime.Clock

import q0.PrefKeys

import w4.MutablePrefs

import kotlin.time.Duration

internal class SaveTimestampsEditor(
    tracker: AdWindowTracker,
    private val startKey: String,
    private val endKey: String,
    private val duration: Duration,
) : (MutablePrefs) -> Unit {
    override fun invoke(pref: MutablePrefs) {
        val nowInstant = Clock.System.now()

        pref.set(PrefKeys.longKey(startKey), nowInstant.toEpochMilliseconds())

        // A second clock read, so the stored span can slightly exceed the duration.
        val endInstant =
            Clock.System.now().plus(duration)

        pref.set(PrefKeys.longKey(endKey), endInstant.toEpochMilliseconds())
    }
}
