/*
 * Logs a screen view, then opens RecommendationFragment inside FullscreenActivity and passes it
 * the given apps list under the key "appsInfo".
 */
package com.quanoria.android.apps.ads.lib.android.blocker

import analytics.AnalyticsEvents
import analytics.AnalyticsLogger
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.recommendation.lib.android.view.RecommendationFragment

fun showRecommendationView(appsInfo: List<*>, activity: FragmentActivity) {
    AnalyticsLogger.logEvent(event = AnalyticsEvents.ScreenView, metaData = "ShowRecommendationView")

    val args = FragmentArgs.create(
        fragmentClass = RecommendationFragment::class,
        args = bundleOf("appsInfo" to appsInfo),
    )
    val intent = Intent(activity, FullscreenActivity::class.java)
    intent.putExtras(args)
    // Assigning flags replaces any flags already set, leaving only the no-animation flag.
    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
    activity.startActivity(intent)
}
