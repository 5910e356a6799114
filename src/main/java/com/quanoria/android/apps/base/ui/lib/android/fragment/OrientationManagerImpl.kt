/*
 * Applies an OrientationMode to a FragmentActivity's requested orientation after a 200 ms delay,
 * keeping only the latest request. The manager registers itself as a lifecycle observer on
 * construction. On destroy it cancels any pending update, drops its activity's entry from the
 * shared instances map and unregisters.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

internal class OrientationManagerImpl(private val activity: FragmentActivity) : DefaultLifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Each call cancels the previous job, so if Portrait and then Landscape are requested 50 ms
     * apart, only Landscape is applied.
     */
    private var updateJob: Job? = null

    fun updateOrientation(orientationMode: OrientationMode) {
        updateJob?.cancel()
        // lifecycleScope also cancels a pending update when the activity is destroyed.
        updateJob = activity.lifecycleScope.launch {
            delay(200.milliseconds)
            activity.requestedOrientation = when (orientationMode) {
                OrientationMode.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                OrientationMode.Unlocked -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                // Large screens stay free, smaller ones are held in portrait
                OrientationMode.SmallScreenPortrait ->
                    if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                        Configuration.SCREENLAYOUT_SIZE_LARGE
                    ) {
                        // Masked size classes are ordered, so LARGE and XLARGE land here, while
                        // SMALL and NORMAL take the else branch.
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                // Large screens stay free, smaller ones are held in landscape
                OrientationMode.SmallScreenLandscape ->
                    if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                        Configuration.SCREENLAYOUT_SIZE_LARGE
                    ) {
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                OrientationMode.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        updateJob?.cancel()
        instances.remove(activity)
        activity.lifecycle.removeObserver(this)
    }

    companion object {
        /**
         * Keyed by activity; onDestroy removes the entry for its own activity.
         */
        val instances = mutableMapOf<FragmentActivity, OrientationManagerImpl>()
    }
}
