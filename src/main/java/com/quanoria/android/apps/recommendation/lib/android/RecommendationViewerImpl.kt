/*
 * Sets up the recommendation feature once the lifecycle manager exists. It opens the
 * recommendation data store through the localized context and registers two app-start callbacks
 * with the manager. On every later return of the process to the foreground, it asks
 * MoreRecommendations to load data for the current activity.
 */
package com.quanoria.android.apps.recommendation.lib.android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quanoria.android.apps.lifecycle.manager.lib.android.CallIfNoMoreImportantActions
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackStore
import com.quanoria.android.apps.recommendation.lib.android.more.MoreRecommendations
import datastore.dataStore
import kotlinx.coroutines.launch

public class RecommendationViewerImpl(public val callback: (android.content.Context) -> Any?) {
    @JvmField
    val feedbackStore: FeedbackStore = FeedbackStore()

    @JvmField
    val moreRecommendations: MoreRecommendations = MoreRecommendations.lazyFactory.value

    // Two callbacks register as separate app-start listeners, told apart by their second
    // argument; kept here, as the lifecycle manager holds its start actions weakly.
    private val startRecommendation = AppStartCallback(this, 0)
    private val appRunningRecommendation = AppStartCallback(this, 1)

    init {
        // LifecycleManagerImpl.instance must already be set, or construction throws
        // IllegalArgumentException.
        val context = requireNotNull(LifecycleManagerImpl.instance)
            .localizedContext
        context.dataStore("recommendation-lib-android")

        var firstAppStart = true
        requireNotNull(LifecycleManagerImpl.instance)
            .run {
                processLifecycle.lifecycleScope.launch {
                    // The block reruns each time the process reaches STARTED and is cancelled when
                    // the process drops below that state. The firstAppStart flag persists across
                    // those runs.
                    processLifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // The first start is skipped; later returns to the foreground show more recommendations
                        if (!firstAppStart) {
                            val activity = requireNotNull(LifecycleManagerImpl.instance).currentActivity
                            if (activity != null) {
                                moreRecommendations.loadDataIfNeeded(activity)
                            }
                        }
                        firstAppStart = false
                    }
                }
                // Both priorities lie inside the 0 to 1 range that addAppStartListener enforces; a
                // value outside it would make this constructor throw.
                addAppStartListener(startRecommendation, CallIfNoMoreImportantActions(0.05))
                addAppStartListener(appRunningRecommendation, CallIfNoMoreImportantActions(0.2))
            }
    }

    public companion object {
        public var instance: RecommendationViewerImpl? = null
    }
}
