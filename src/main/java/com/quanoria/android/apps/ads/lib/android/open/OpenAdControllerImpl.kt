/*
 * Shows the app-open ad as one step of the app start flow. appStartFlow wraps onAppStart in an
 * AppStartFlow. onAppStart suspends until the activity is started, saves the window tracker, asks
 * adController to show the ad, and reports the result or error under the OpenAd format.
 */
package com.quanoria.android.apps.ads.lib.android.open

import com.quanoria.android.apps.ads.lib.android.helpers.save
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartFlow
import adevents.report
import admodel.AdError
import admodel.AdResult
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withStarted
import com.quanoria.android.apps.ads.lib.android.base.AdManager
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdWindowTracker

internal suspend fun OpenAdControllerImpl.onAppStart(activity: FragmentActivity) {
        val lifecycle = activity.lifecycle
        // Waits until the activity has reached at least the STARTED state.
        lifecycle.withStarted { }
        // This save runs before showAd, so it happens whether or not the ad is then shown.
        windowTracker.save()
        // Failures from showAd are reported as an AdError rather than thrown, so this step does
        // not rethrow them into the start flow.
        adController.showAd(activity)
            .onSuccess { shown -> AdResult(AdFormat.OpenAd, shown).report() }
            .onFailure { e -> AdError(AdFormat.OpenAd, e).report() }
}

/**
 * The app-start step (OpenAdControllerImpl$onAppStart$2) that shows the app-open ad.
 */
fun OpenAdControllerImpl.appStartFlow(activity: FragmentActivity): Any = AppStartFlow { onAppStart(activity) }
