/*
 * Tests the app-start decisions RecommendationFragmentAction makes for three cases: the viewer
 * with kind 1 (the feedback sheet), the viewer with kind 0 (more apps) and the billing controller
 * with kind 2 (the paywall invitation). setUp clears the shared data stores, then installs a fresh
 * lifecycle manager, billing client and controller and builds a resumed activity. decide runs the
 * action synchronously against that activity. A skipped offer comes back as the AppStartSkipped
 * object itself, and an offer to show comes back as a ConditionalResult, whose task the test runs
 * before idling the looper to see what it opened.
 */
package com.quanoria.android.apps.recommendation.lib.android

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.billing.model.FeatureBundle
import app.res.billing.BillingCallback
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartSkipped
import com.quanoria.android.apps.lifecycle.manager.lib.android.ConditionalResult
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackSheet
import datastore.DataStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import w4.SharedDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import products.BillingProducts
import standin.billing.StandInBillingClient

/** The app-start offers of the libraries: feedback sheet, more apps and the premium invitation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecommendationRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var viewer: RecommendationViewerImpl
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // Each test starts with empty stores: the stores are kept per name for the process.
        synchronized(SharedDataStore.lock) { SharedDataStore.instances.clear() }
        LifecycleManagerImpl.instance = LifecycleManagerImpl(app)
        StandInBillingClient.install()
        BillingControllerImpl.instance =
            BillingControllerImpl(BillingProducts.productIds, BillingCallback({ FeatureBundle(emptyList()) }, 0))
        viewer = RecommendationViewerImpl { emptyList<String>() }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        idle()
    }

    @After
    fun tearDown() {
        RecommendationViewerImpl.instance = null
        BillingControllerImpl.instance = null
        LifecycleManagerImpl.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * runBlocking runs the suspending handleFragment to its end on the test thread and hands back
     * its result, either AppStartSkipped or an offer.
     */
    private fun decide(target: Any, kind: Int) = runBlocking { RecommendationFragmentAction(target, kind).handleFragment(activity) }

    /** The feedback schedule as a week of starts leaves it: 15 starts counted, last offer and last sheet long ago. */
    private fun aWeekOfStarts() {
        // 8 days in milliseconds is 8 * 24 * 3600 * 1000 = 691,200,000, past the 7-day wait the
        // schedule needs.
        val weekAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000
        // The store name and keys are the ones TableFactory reads in DueRulesTest.
        DataStoreProvider.getDataStore(app, "lifecycle-lib-android").edit {
            it[intPreferencesKey("numberOfCalls_feedback")] = 15
            it[longPreferencesKey("lastTime_feedback")] = weekAgo
            it[longPreferencesKey("sharedLastTime")] = weekAgo
        }
    }

    @Test
    fun feedbackWaitsForAWeekOfStartsThenShowsTheSheet() {
        // Fresh stores hold no counted starts, so the first decision is the skip object itself,
        // checked by identity.
        assertSame(AppStartSkipped, decide(viewer, 1))

        aWeekOfStarts()
        val offer = decide(viewer, 1)
        assertTrue(offer is ConditionalResult)
        (offer as ConditionalResult).task()
        // The sheet is added only once the task has run and the looper has drained.
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is FeedbackSheet })
    }

    @Test
    fun sentFeedbackIsNotAskedForAgain() {
        // A stored sent flag outweighs a due schedule: even after a week of starts, the offer is
        // skipped.
        viewer.feedbackStore.dataStore.edit { it[FeedbackManagerImpl.didSendFeedbackKey] = true }
        aWeekOfStarts()
        assertSame(AppStartSkipped, decide(viewer, 1))
    }

    @Test
    fun moreAppsWaitForTheLoadedList() {
        // The viewer's lambda supplies no apps, so kind 0 has nothing to offer and is skipped.
        assertSame(AppStartSkipped, decide(viewer, 0))
    }

    @Test
    fun theUnpaidUserIsInvitedToThePaywallAndThePaidUserIsNot() {
        val controller = requireNotNull(BillingControllerImpl.instance)
        // An unpaid user gets a ConditionalResult for kind 2 on the controller.
        val offer = decide(controller, 2)
        assertTrue(offer is ConditionalResult)
        (offer as ConditionalResult).task()
        idle()
        val intent: Intent = requireNotNull(shadowOf(activity).nextStartedActivity)
        // The task opens a FullscreenActivity hosting BillingFragment, the same target showPaywall
        // starts in PaywallTest.
        assertEquals(FullscreenActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(BillingFragment::class.java, intent.extras!!.get("fragmentClass"))

        // Once the billing client reports the annual purchase, the controller counts as paid and
        // the same decision is skipped.
        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.annual)
        idle()
        assertSame(AppStartSkipped, decide(controller, 2))
    }
}
