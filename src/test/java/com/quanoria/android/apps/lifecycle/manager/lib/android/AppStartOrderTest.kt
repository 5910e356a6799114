/*
 * Checks the order in which LifecycleManagerImpl runs its app-start actions. Each test builds a
 * fresh manager and installs it as the shared instance. It registers named actions that log to ran
 * when handled, then starts a first activity and drains the main looper so the manager's start
 * runs. Priorities go in through CallIfNoMoreImportantActions, and hook with
 * CallAfterMoreImportantActions adds the app's own action. The value each action returns
 * (AppStartSkipped, ConditionalResult or AppStartFlow) decides whether the later actions still
 * run.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app start: the registered start actions run when the process comes to the foreground, highest priority first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppStartOrderTest {

    /**
     * Records, in call order, every action handled and every task a result runs; each test
     * compares it with the order it expects.
     */
    private val ran = mutableListOf<String>()
    private lateinit var host: LifecycleManagerImpl

    // The host holds its listeners weakly, as the libraries keep their own.
    private val actions = mutableListOf<SuspendFragmentAction>()

    /**
     * Results default to AppStartSkipped, under which the start goes on to the next action, as the
     * first test shows.
     */
    private fun action(name: String, result: () -> Any = { AppStartSkipped }) = object : SuspendFragmentAction {
        override suspend fun handleFragment(fragment: FragmentActivity): Any {
            ran += name
            return result()
        }
    }.also { actions += it }

    @Before
    fun setUp() {
        host = LifecycleManagerImpl(RuntimeEnvironment.getApplication())
        // Installing the host as the shared instance lets code that reads
        // LifecycleManagerImpl.instance reach this same object.
        LifecycleManagerImpl.instance = host
    }

    @After
    fun tearDown() {
        LifecycleManagerImpl.instance = null
    }

    /** The first activity's start is the process's: the host's start runs. */
    private fun startApp() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Draining the main looper lets the queued start work and the actions run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startActionsRunHighestPriorityFirst() {
        host.addAppStartListener(action("moreApps"), CallIfNoMoreImportantActions(0.05))
        host.addAppStartListener(action("consent"), CallIfNoMoreImportantActions(0.99))
        host.addAppStartListener(action("feedback"), CallIfNoMoreImportantActions(0.2))
        host.hook(action("app"), CallAfterMoreImportantActions())
        host.addAppStartListener(action("openAd"), CallIfNoMoreImportantActions(0.1))

        startApp()

        // The hooked app action has no priority of its own, yet it runs right after the 0.99
        // action and ahead of 0.2, 0.1 and 0.05.
        assertEquals(listOf("consent", "app", "feedback", "openAd", "moreApps"), ran)
    }

    @Test
    fun displayedDataEndsTheStart() {
        host.addAppStartListener(action("feedback") { ConditionalResult { ran += "sheet shown" } }, CallIfNoMoreImportantActions(0.2))
        host.addAppStartListener(action("consent"), CallIfNoMoreImportantActions(0.99))
        host.addAppStartListener(action("moreApps"), CallIfNoMoreImportantActions(0.05))

        startApp()

        // A ConditionalResult runs its task and ends the start, so moreApps at 0.05 never runs.
        assertEquals(listOf("consent", "feedback", "sheet shown"), ran)
    }

    @Test
    fun afterAPendingResultOnlyTheAppItselfStillRuns() {
        host.addAppStartListener(action("consent") { AppStartFlow { ran += "consent form" } }, CallIfNoMoreImportantActions(0.99))
        host.hook(action("app"), CallAfterMoreImportantActions())
        host.addAppStartListener(action("feedback"), CallIfNoMoreImportantActions(0.2))

        startApp()

        // After an AppStartFlow from the 0.99 action, feedback at 0.2 is left out, while the
        // hooked app action still runs.
        assertEquals(listOf("consent", "consent form", "app"), ran)
    }

    @Test
    fun aCanceledStartIsSkippedOnce() {
        host.addAppStartListener(action("feedback"), CallIfNoMoreImportantActions(0.2))
        // With the flag set, the first start runs no action at all.
        host.appStartCanceled = true

        startApp()
        assertEquals(emptyList<String>(), ran)

        // Calling onStart again on the process lifecycle acts as the next return to the
        // foreground; the flag is spent by now, so feedback runs.
        host.onStart(host.processLifecycle)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("feedback"), ran)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aPriorityOutsideZeroToOneIsRefused() {
        // Priorities must lie between 0 and 1, so 1.5 throws while the listener is being built or
        // added.
        host.addAppStartListener(action("late"), CallIfNoMoreImportantActions(1.5))
    }
}
