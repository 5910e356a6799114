package com.quanoria.android.apps.recommendation.lib.android.feedback

import analytics.Analytics
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.showFeedbackActivity(activity: FragmentActivity) {
    // Suspends until the activity is resumed, so the sheet is never shown after state is saved;
    // any failure from show is swallowed.
    activity.withResumed {
        Analytics.trackingLib.logEvent("ShowFeedbackSheet")
        runCatching { FeedbackSheet().show(activity.supportFragmentManager, null) }
    }
}
