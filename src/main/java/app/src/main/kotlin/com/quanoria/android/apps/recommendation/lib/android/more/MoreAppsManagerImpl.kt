/*
 * Starts background loading through MoreAppsLoader on a caller-supplied scope, and opens a
 * fullscreen activity that hosts RecommendationFragment with an app list in its arguments. The two
 * steps are independent: showActivity uses only the list passed to it, not anything the loader
 * produces.
 */
package com.quanoria.android.apps.recommendation.lib.android.more

import analytics.Analytics
import analytics.logEvent
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.recommendation.lib.android.view.RecommendationFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.fragmentBundle

/**
 * Key under which the app list is stored in the fragment's argument bundle.
 */
private const val KEY_APPS_INFO = "appsInfo"

class MoreAppsManagerImpl(
    private val loader: MoreAppsLoader,
    private val scope: CoroutineScope,
) {
    fun loadDataIfNeeded() {
        // Each call launches a new coroutine, and the returned Job is discarded.
        scope.launch { loader.load() }
    }

    fun showActivity(activity: FragmentActivity, appsInfo: List<AppInfo>) {
        // Runs in the activity's lifecycle scope, so a pending launch is cancelled if the activity
        // is destroyed before it resumes.
        activity.lifecycleScope.launch {
            // Opens the recommendation screen once the activity has reached the resumed state.
            activity.withResumed {
                Analytics.logEvent("ShowRecommendationView")
                // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition animation when the
                // fullscreen screen opens.
                activity.startActivity(
                    Intent(activity, FullscreenActivity::class.java)
                        .putExtras(
                            fragmentBundle(
                                RecommendationFragment::class,
                                bundleOf(KEY_APPS_INFO to appsInfo),
                            )
                        )
                        .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION),
                )
            }
        }
    }
}
