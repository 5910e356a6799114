package com.fenvinia.sensor.ui.screen.tutorial

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.preference.PreferenceManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.res.DrawableRes
import app.res.IdRes
import app.res.StringResources
import com.fenvinia.sensor.ui.service.MeasurementService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import start.feedTone
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qrcode.QrCodeWriter
import standin.camera.CameraStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.UUID
import start.settle

/** The first-run tutorial as the home screen opens it, against the stand-in backend on the app's default address. */
@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    companion object {
        /**
         * One server for the class, started before the first test and stopped after the last.
         */
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() = server.start(8080)

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by openTutorial so later steps can reach the home screen under the tutorial; reading it
     * earlier throws.
     */
    private lateinit var home: HomeActivity

    @After
    fun quietMicrophone() = ShadowAudioRecord.clearSource()

    private fun startHome(): HomeActivity {
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        // A fresh activity on each call; the idle runs its posted work before the caller checks
        // which activities it started.
        return Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }


    /** The texts the tutorial's Compose content shows now. */
    private fun texts(tutorial: TutorialActivity) = nodes(tutorial).flatMap { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }
    }

    /**
     * Passes true for the merged tree, so a button's text merges into its clickable node and tap
     * can find both on one node; the cast throws if no Compose root was found.
     */
    private fun nodes(tutorial: TutorialActivity) =
        (compose(tutorial.binding.tutorialView) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

    /**
     * Depth-first search for the first view that is a Compose root; returns null if the subtree
     * holds none.
     */
    private fun compose(view: View): View? = when {
        view is ViewRootForTest -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { compose(view.getChildAt(it)) }
        else -> null
    }

    /** Taps the button that shows [text], as a user would. */
    private fun tap(tutorial: TutorialActivity, text: String) {
        // Waits for the text to appear, since a page change can land after the previous tap's
        // idle.
        settle { text in texts(tutorial) }
        // first throws if no node has both exactly this text and a click action.
        val button = nodes(tutorial).first { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } &&
                SemanticsActions.OnClick in node.config
        }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        // Advances the main looper by 500 ms so delayed work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun openTutorial(): TutorialActivity {
        // Granted before home starts, as every tutorial opened here goes through this path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        home = startHome()
        // Robolectric only records the start, so the tutorial is built from the recorded intent.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(TutorialActivity::class.java, next).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun firstStartOpensTheTutorialAndALaterOneDoesNot() {
        val tutorial = openTutorial()
        // hasComposition turns true once content has been set on the view.
        assertEquals(true, tutorial.binding.tutorialView.hasComposition)

        // commit rather than apply, so the flag is written before the second home reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("was_tutorial_shown", true).commit()
        // With the flag set, a new home starts no activity at all.
        assertNull(shadowOf(startHome()).nextStartedActivity)
    }

    @Test
    fun theCameraSeeingAnotherDevicesQrCodePairsItAndTheLastPageStartsTheMeasurementThatTheScreenShows() {
        val other = UUID.randomUUID()
        // Registers another device's id with the backend first, so the QR code below names a
        // device the backend knows.
        val connection = URL("http://localhost:8080/simpleGroup/token/$other").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        assertTrue(connection.responseCode in 200..299)
        // Granted here because this test later starts a measurement from the last page.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val tutorial = openTutorial()

        // Pages in order: choose device, go next, then pair.
        tap(tutorial, app.getString(StringResources.device))
        tap(tutorial, app.getString(StringResources.next))
        tap(tutorial, app.getString(StringResources.pair_slave))
        settle { CameraStandIn.isOpen }
        assertTrue(CameraStandIn.hand(QrCodeWriter(other.toString()).toBitmap()!!))

        val lastPage = app.getString(StringResources.lets_start)
        settle { lastPage in texts(tutorial) }
        // Repeats the condition so the test fails here if settle ended without the last page.
        assertTrue(lastPage in texts(tutorial))

        // The last page's start, with a tone at the microphone: the home screen underneath shows the measurement.
        feedTone()
        // Selects the measurement tab first, so the screen holding the start button exists when
        // the measurement starts.
        home.binding.bottomNavigation.selectedItemId = IdRes.measurementFragment
        tap(tutorial, app.getString(StringResources.start_measurement))
        // Skips other started services; the sequence ends at the first null, and first throws if
        // no measurement service start was recorded.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == MeasurementService::class.java.name }
        // Robolectric doesn't run started services, so the recorded intent is handed to the bound
        // service directly.
        home.getBoundMeasurementService()!!.onStartCommand(started, 0, 1)
        val model = home.measurementViewModel
        // The fed tone reads as 96.0 dB(A); the expected text is formatted in the default locale.
        settle { model.currentLevelText.value == String.format("%.1f dB(A)", 96.0) }
        assertEquals(String.format("%.1f dB(A)", 96.0), model.currentLevelText.value)
        assertEquals(DrawableRes.ic_stop, shadowOf(startButton().drawable).createdFromResId)

        // The screen's button asks to reset; its Yes stops the measurement and the screen goes back to idle.
        startButton().performClick()
        // Waits for the reset dialog before pressing its positive button.
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A range of "-" marks the idle screen; the level also returns to 0.0 dB(A) and the icon
        // to play.
        settle { model.rangeText.value == "-" }
        assertEquals(String.format("%.1f dB(A)", 0.0), model.currentLevelText.value)
        assertEquals("-", model.rangeText.value)
        assertEquals(DrawableRes.ic_play, shadowOf(startButton().drawable).createdFromResId)
    }

    /** The measurement screen's start/stop button (the floating one). */
    private fun startButton(): FloatingActionButton {
        // The nav host's primary navigation fragment is the visible tab; each !! fails the test if
        // a step is missing.
        val screen = home.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!.childFragmentManager.primaryNavigationFragment!!
        fun find(view: View): FloatingActionButton? = when (view) {
            is FloatingActionButton -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The first floating action button found depth-first in the screen's views.
        return find(screen.requireView())!!
    }
}
