/*
 * Shows the feedback sheet once the activity is resumed, suspending the caller until then and
 * logging an analytics event first.
 */
package com.quanoria.android.apps.recommendation.lib.android.feedback

import analytics.AnalyticsEvents
import analytics.AnalyticsLogger
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.showFeedbackActivity(activity: FragmentActivity) {
    activity.withResumed {
        AnalyticsLogger.log(AnalyticsEvents.event, "ShowFeedbackSheet")
        // Any exception from show is swallowed, so it does not reach the caller.
        runCatching { FeedbackSheet().show(activity.supportFragmentManager, null) }
    }
}
