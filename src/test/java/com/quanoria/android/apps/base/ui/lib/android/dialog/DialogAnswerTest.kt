package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.main.unlockFeatureIfNeeded
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A base-UI dialog's answer reaches the job that asked: the ads library's "watch an ad to unlock" question. */
@RunWith(RobolectricTestRunner::class)
class DialogAnswerTest {

    companion object {
        /**
         * Uses the fixed port 8080 and is shared by the whole class, started once before its tests
         * and stopped once after them.
         */
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() = server.start(8080)

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    /**
     * Polls up to 120 rounds, each advancing the main looper by 250 ms of looper time and sleeping
     * 20 ms of real time so background threads can progress. That is at most 30 s of looper time.
     * A final idle() runs whatever is already due even when done() returned true at once.
     */
    private fun settle(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app and asks, as a locked feature does, whether the user watches an ad; answers [button]. */
    private fun askToUnlock(button: Int): Pair<HomeActivity, () -> Boolean?> {
        val app = RuntimeEnvironment.getApplication()
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        settle { false }
        var unlocked: Boolean? = null
        // unlocked stays null until unlockFeatureIfNeeded returns, so a null result means the
        // question is still open.
        home.lifecycleScope.launch { unlocked = requireNotNull(AdvertHelper.adManager).unlockFeatureIfNeeded("export") }
        settle { home.supportFragmentManager.findFragmentByTag("RewardedAdDialog") != null }
        val question = home.supportFragmentManager.findFragmentByTag("RewardedAdDialog") as DialogFragment
        (question.dialog as AlertDialog).getButton(button).performClick()
        // Returns a lambda, not the value, so each later call reads the job's current result.
        return home to { unlocked }
    }

    /** The shown dialogs that ask or tell the user something (not the loader). */
    private fun closable() = ShadowDialog.getShownDialogs().filter {
        // A dialog counts as closable only if its message view has text, which leaves out the
        // loader.
        it.isShowing && !it.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty()
    }

    @Test
    fun declinedTheFeatureStaysLocked() {
        val (_, unlocked) = askToUnlock(DialogInterface.BUTTON_NEGATIVE)
        settle { unlocked() != null }
        assertEquals(false, unlocked())
    }

    @Test
    fun acceptedTheAdShowsAndTheFeatureUnlocks() {
        val (_, unlocked) = askToUnlock(DialogInterface.BUTTON_POSITIVE)
        // The rewarded ad (the stand-in's), then the success note; the user closes each.
        repeat(4) {
            settle { unlocked() != null || closable().isNotEmpty() }
            closable().forEach { if (it is AlertDialog) it.getButton(DialogInterface.BUTTON_POSITIVE).performClick() else it.dismiss() }
        }
        settle { unlocked() != null }
        assertEquals(true, unlocked())
    }
}
