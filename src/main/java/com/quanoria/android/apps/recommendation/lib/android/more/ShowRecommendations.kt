/*
 * Starts FullscreenActivity with no transition animation and logs ShowRecommendationView just
 * before. The extras tell it to host RecommendationFragment and carry the app list under
 * "appsInfo".
 */
package com.quanoria.android.apps.recommendation.lib.android.more

import analytics.Analytics
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.withResumed
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.recommendation.lib.android.view.RecommendationFragment

/**
 * Opens the recommendation screen once the activity is resumed; an activity destroyed before that
 * opens nothing.
 */
internal suspend fun showRecommendations(activity: FragmentActivity, appsInfo: ArrayList<AppInfo>) {
    // withResumed suspends the caller until the lifecycle reaches RESUMED and then runs the block
    // on the main thread. The event is logged and the screen started in the same pass.
    activity.withResumed {
        Analytics.trackingLib.logEvent("ShowRecommendationView")
        // The nested bundle under "arguments" keeps the fragment's own argument apart from the
        // "fragmentClass" extra.
        activity.startActivity(
            Intent(activity, FullscreenActivity::class.java)
                .putExtras(
                    bundleOf(
                        "fragmentClass" to RecommendationFragment::class.java,
                        "arguments" to bundleOf("appsInfo" to appsInfo),
                    )
                )
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION),
        )
    }
}
