package com.quanoria.android.apps.ads.lib.android.open

import app.ads.AdResult
import app.ads.FailedToShow
import app.ads.report
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withStarted
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartFlow

/**
 * Shows the app-open ad once the activity is at least STARTED and reports the outcome with the
 * OpenAd format.
 */
internal suspend fun OpenAdControllerImpl.onAppStart(activity: FragmentActivity) {
        val lifecycle = activity.lifecycle
        // Waits until the activity has reached at least the STARTED state.
        lifecycle.withStarted { }
        // The start counter begins again before the show call, even when showing fails.
        windowTracker.reset(null)
        adController.showAd(activity)
            .onSuccess { shown -> AdResult(AdFormat.OpenAd, shown).report() }
            .onFailure { e -> FailedToShow(AdFormat.OpenAd, e).report() }
}

/**
 * The app-start step (OpenAdControllerImpl$onAppStart$2) that shows the app-open ad.
 */
fun OpenAdControllerImpl.appStartFlow(activity: FragmentActivity): Any = AppStartFlow { onAppStart(activity) }
