package com.fenvinia.sensor.ui

import android.os.Looper
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackSheet
import datastore.DataStoreProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.settle
import java.lang.ref.WeakReference
import java.time.Duration

/** The libraries' start actions, registered while the application is created, run at the app's start and its returns. */
@RunWith(RobolectricTestRunner::class)
class AppStartActionsTest {

    companion object {
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() = server.start(8080)

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    @Test
    fun everyStartActionOutlivesACollectionAndTheFeedbackSheetShowsOnAReturn() {
        val app = RuntimeEnvironment.getApplication()
        // The host exists once the application is created; requireNotNull fails the test
        // otherwise.
        val host = requireNotNull(LifecycleManagerImpl.instance)
        // A collection between the application's creation and the first activity.
        val probe = WeakReference(Any())
        // Loop until the probe is cleared, so at least one collection has run; a start action held
        // only weakly would be gone.
        while (probe.get() != null) System.gc()
        // The app's own action, the consent and Play services checks, feedback, the app-open ad and more apps.
        assertEquals(listOf(0.99, 0.99, 0.9, 0.2, 0.1, 0.05), host.priorities.values.map { it.priority }.sortedDescending())

        // The first start runs them through to the feedback, which counts the start.
        val store = DataStoreProvider.getDataStore(app, "lifecycle-lib-android")
        // A missing count reads as 0, so the first start makes it before + 1.
        val starts = { store.snapshot()[intPreferencesKey("numberOfCalls_feedback")] ?: 0 }
        val before = starts()
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        // settle drives the main looper until the feedback action has counted this start.
        settle { starts() == before + 1 }
        assertEquals(before + 1, starts())

        // A week of use: the feedback is due at the next return to the foreground.
        val weekAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000
        // Written through the same store, so the feedback action reads these values on the next
        // return.
        store.edit {
            it[intPreferencesKey("numberOfCalls_feedback")] = 15
            it[longPreferencesKey("lastTime_feedback")] = weekAgo
            it[longPreferencesKey("sharedLastTime")] = weekAgo
        }
        home.pause().stop()
        // The stop's posted work runs on the main looper's clock before the activity returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        home.start().resume()
        settle { home.get().supportFragmentManager.fragments.any { it is FeedbackSheet } }
        assertTrue(home.get().supportFragmentManager.fragments.any { it is FeedbackSheet })
    }
}
