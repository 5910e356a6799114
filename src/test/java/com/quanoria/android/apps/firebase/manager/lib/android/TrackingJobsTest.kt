/*
 * Drives the app's home and settings screens under Robolectric against a local HTTP server that is
 * started on port 8080 before each test and stopped after it; JUnit builds a new test object per
 * test, so each test gets its own server. openHome launches the app's launcher intent, waits for
 * the login token, and clears the activities started on the way. Each test then makes the app
 * start a chooser, unwraps the mail inside it with mail(), and checks the mail text and the one
 * issue report the server received.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.settings.SettingsActivity
import com.fenvinia.sensor.ui.screen.settings.SettingsFragment
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.settle

/** Issue reports, screen views and the contact mail as the app builds them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TrackingJobsTest {

    private val server = StandInServer()

    @Before
    fun start() = server.start(8080)

    @After
    fun stop() = server.stop()


    private fun openHome(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Blocks until the app has stored a token under this preference key; the menu clicks and
        // reports that follow rely on it being there.
        settle { prefs.getString("current_logged_in_trainer_token", null) != null }
        // Drops the activities started during launch, so the next nextStartedActivity returns the
        // one the test's own click starts.
        shadowOf(home).clearNextStartedActivities()
        return home
    }

    /** The mail the chooser the app started offers. */
    private fun mail(chooser: Intent): Intent {
        // The app wraps its mail in a chooser; the mail itself is the chooser's EXTRA_INTENT, and
        // the !! fails the test when it is absent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun contactUsMailsTheIdOfTheUploadedReport() {
        val home = openHome()
        shadowOf(home).clickMenuItem(IdRes.actionSettings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(IdRes.settings) as SettingsFragment
        // The condition never holds, so settle cannot end early here.
        settle { false }

        fragment.findPreference<Preference>("contact_us")!!.performClick()
        var chooser: Intent? = null
        // also captures the intent while the lambda tests it, because nextStartedActivity removes
        // the intent it returns and a second call would not see it.
        settle { shadowOf(settings).nextStartedActivity?.also { chooser = it } != null }

        val mail = mail(chooser!!)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The trailing newline makes the match exact: without it, an id such as S10 would also
        // contain S1.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Issue ID: S1\n"))
        // The report carries the user properties the app set at its start.
        assertTrue(server.issueReports().single().contains("ShowingAds=true"))
    }

    @Test
    fun reportingAnErrorUploadsItsTraceAndTheScreensSeen() {
        val home = openHome()
        // The dialog is added under the tag ErrorMessage, which the settle below waits for before
        // the button is pressed.
        home.showErrorDialog("Boom happened", IllegalStateException("boom"))
        settle { home.supportFragmentManager.findFragmentByTag("ErrorMessage") != null }
        val dialog = home.supportFragmentManager.findFragmentByTag("ErrorMessage") as DialogFragment

        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        var chooser: Intent? = null
        settle { shadowOf(home).nextStartedActivity?.also { chooser = it } != null }

        // The report raised from the error dialog carries id E1, while the one from the settings
        // contact entry carries S1.
        assertTrue(mail(chooser!!).getStringExtra(Intent.EXTRA_TEXT)!!.contains("Issue ID: E1\n"))
        // single() also asserts that exactly one report reached the server.
        val report = server.issueReports().single()
        // The error dialog's screen view reached the tracking library, and the error's trace is in the report.
        assertTrue(report, report.contains("Screens=ErrorMessage\n"))
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom"))
    }
}
