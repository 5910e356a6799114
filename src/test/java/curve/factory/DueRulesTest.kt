/*
 * Checks TableFactory's due rule for the feedback prompt against the lifecycle library's store.
 * storeState clears the store and writes the three values the rule reads: the prompt's last time,
 * its start count and the shared last time of any prompt. feedback() builds the rule anew on each
 * call, with a 7-day wait, 15 starts and a 1-day gap. tryAcquire answers whether the prompt is due
 * now and, when it is, records it as shown.
 */
package curve.factory

import android.app.Application
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import datastore.DataStoreProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.days

/** When the feedback sheet and "more apps" are due: after their time and their number of starts, at most once a day over both. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DueRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val store = DataStoreProvider.getDataStore(app, "lifecycle-lib-android")
    private val host = LifecycleManagerImpl(app)

    private fun storeState(key: String, daysSinceShown: Int, starts: Int, daysSinceAnyShown: Int) {
        val now = System.currentTimeMillis()
        store.edit {
            it.clear()
            it[longPreferencesKey("lastTime_$key")] = now - daysSinceShown.days.inWholeMilliseconds
            it[intPreferencesKey("numberOfCalls_$key")] = starts
            it[longPreferencesKey("sharedLastTime")] = now - daysSinceAnyShown.days.inWholeMilliseconds
        }
    }

    private fun feedback() = TableFactory.create(host, "feedback", 7.days, 15, 1.days)

    @Test
    fun theFeedbackIsDueOnTheFifteenthStartAfterAWeek() {
        // With 14 starts stored, the start being checked is the fifteenth, so 14 is enough, while
        // 12 in the next test is not.
        storeState("feedback", daysSinceShown = 8, starts = 14, daysSinceAnyShown = 2)

        assertTrue(feedback().tryAcquire())
        // Shown: the next start waits a full week again.
        assertFalse(feedback().tryAcquire())
    }

    @Test
    fun tooFewStartsAreNotDue() {
        storeState("feedback", daysSinceShown = 8, starts = 12, daysSinceAnyShown = 2)

        assertFalse(feedback().tryAcquire())
    }

    @Test
    fun lessThanAWeekIsNotDue() {
        // Even 30 starts cannot make up for 6 days against the 7-day wait.
        storeState("feedback", daysSinceShown = 6, starts = 30, daysSinceAnyShown = 2)

        assertFalse(feedback().tryAcquire())
    }

    @Test
    fun anotherPromptShownInTheLastDayBlocksIt() {
        storeState("feedback", daysSinceShown = 8, starts = 20, daysSinceAnyShown = 0)

        assertFalse(feedback().tryAcquire())
    }

    @Test
    fun aNewInstallIsNotAskedAtOnce() {
        // An empty store has no start count and no last time, and the rule treats that as not yet
        // due.
        store.edit { it.clear() }

        assertFalse(feedback().tryAcquire())
    }
}
