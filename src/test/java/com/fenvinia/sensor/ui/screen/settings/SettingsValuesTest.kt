/*
 * Opens the settings screen the way a user does, from a launched HomeActivity and its settings
 * menu item. It then drives the preference dialogs for alert level, alert interval, e-mail,
 * calibration and shift times. Saved values are checked in the preference summaries and by
 * fetching this install's organization device straight from StandInServer over HTTP with the
 * stored login token. The calibration test also feeds a tone to the shadowed microphone and runs
 * MeasurementService to read the level it posts in a notification.
 */
package com.fenvinia.sensor.ui.screen.settings

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.res.IdRes
import app.res.StringResources
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.service.MeasurementService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import start.feedTone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import start.settle

/** The device's alert, e-mail, calibration and shift settings as the settings screen saves them. */
@RunWith(RobolectricTestRunner::class)
class SettingsValuesTest {

    private val server = StandInServer()
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var fragment: SettingsFragment

    @Before
    fun start() = server.start(8080)

    @After
    fun stop() {
        // Drops any tone fed to the shadowed recorder so it cannot reach a later test.
        ShadowAudioRecord.clearSource()
        server.stop()
    }


    /**
     * True only once loading has been set to false; a null value counts as busy.
     */
    private val idle get() = fragment.settingsViewModel.loading.value == false

    /** This install's organization device as the stand-in holds it. */
    private fun saved(): JsonObject {
        // Bypasses the app's client with a plain GET that carries the token the app stored at
        // sign-in, so the check sees what the server holds.
        val connection = URL("http://localhost:8080/organizationDevice/?current_device=true").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Token ${prefs.getString("current_logged_in_trainer_token", null)}")
        // single fails unless the server returns exactly one current device.
        return JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonArray.single().asJsonObject
    }

    /** Starts the app and opens the settings from the devices tab's menu, as a user does. */
    private fun openSettings() {
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        settle { prefs.getString("current_logged_in_trainer_token", null) != null }
        shadowOf(home).clearNextStartedActivities()
        shadowOf(home).clickMenuItem(IdRes.actionSettings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        fragment = settings.supportFragmentManager.findFragmentById(IdRes.settings) as SettingsFragment
        // Waits until the view model has a device and is not loading, so the clicks below act on
        // loaded values.
        settle { fragment.settingsViewModel.device != null && idle }
    }

    private fun click(key: String) {
        val preference = fragment.findPreference<Preference>(key)!!
        // Calls the click listener directly, then idles the main looper so the dialog it opens is
        // shown and ShadowDialog can return it.
        preference.onPreferenceClickListener!!.onPreferenceClick(preference)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pickInterval(minutes: Int, seconds: Int) {
        click("alert_interval")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Minutes and seconds are picked separately; 2 and 0 give the 00:02:00 checked on the
        // server in the first test.
        dialog.findViewById<NumberPicker>(IdRes.minutesPicker)!!.value = minutes
        dialog.findViewById<NumberPicker>(IdRes.secondsPicker)!!.value = seconds
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun alertLevelAndIntervalAreSavedAndShown() {
        openSettings()
        click("alert_level")
        val level = ShadowDialog.getLatestDialog() as AlertDialog
        // The seek bar runs from 20 dB.
        level.findViewById<SeekBar>(IdRes.seekBar)!!.progress = 75
        level.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Seek bar 75 plus the 20 dB start gives 95, so the test waits for a summary that begins
        // with 95.
        settle { idle && fragment.findPreference<Preference>("alert_level")!!.summary?.startsWith("95") == true }
        pickInterval(2, 0)
        settle { idle && fragment.findPreference<Preference>("alert_interval")!!.summary == "2" }

        val alert = saved()["alert_preferences"].asJsonArray.single().asJsonObject
        assertEquals(95f, alert["min"].asFloat)
        // 2 minutes and 0 seconds reach the server as the time string 00:02:00.
        assertEquals("00:02:00", alert["time"].asString)
        assertEquals("95 " + app.getString(StringResources.unit_db), fragment.findPreference<Preference>("alert_level")!!.summary)
        assertEquals("2", fragment.findPreference<Preference>("alert_interval")!!.summary)
    }

    @Test
    fun intervalUnderTenSecondsIsRefused() {
        openSettings()
        val before = saved()["alert_preferences"]
        pickInterval(0, 9)
        // Idled so the refusal toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Alert interval min 10 sec", ShadowToast.getTextOfLatestToast())
        assertEquals(false, fragment.settingsViewModel.loading.value)
        // The alert preferences read before the pick are unchanged, so the 9 s interval was never
        // sent.
        assertEquals(before, saved()["alert_preferences"])
    }

    @Test
    fun emailIsSavedAndAnEmptyOneShowsAsNone() {
        openSettings()
        val email = fragment.findPreference<EditTextPreference>("email_notifications")!!
        email.callChangeListener("ann@example.com")
        settle { idle && email.summary == "ann@example.com" }
        assertEquals("ann@example.com", saved()["email"].asString)

        // An empty address is saved as none and the row shows "-".
        email.callChangeListener("")
        settle { idle && email.summary == "-" }
        assertEquals("-", email.summary)

        // An address that cannot be saved is reported to the screen.
        server.stop()
        email.callChangeListener("bob@example.com")
        settle { fragment.settingsViewModel.errorEvent.value != null }
        assertNotNull(fragment.settingsViewModel.errorEvent.value)
        server.start(8080)
    }

    @Test
    fun calibrationIsAddedToTheMeasuredLevel() {
        openSettings()
        click("calibration")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Three plus clicks and one minus click leave an offset of +2 dB.
        repeat(3) { dialog.findViewById<View>(IdRes.plusBtn)!!.performClick() }
        dialog.findViewById<View>(IdRes.minusBtn)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2 dB", fragment.findPreference<Preference>("calibration")!!.summary)

        // A 1 kHz tone the microphone measures at about 96.9 dB(A) uncalibrated.
        feedTone()
        // Started directly and run for about one second of real time. The main looper is advanced
        // 200 ms per pass, while the sleep gives the recording time to deliver samples.
        val service = Robolectric.buildService(MeasurementService::class.java).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2000)
        // About 96.9 + 2 = 98.9, which the notification shows as 98.
        assertEquals("98 dB[A]", NotificationCompat.getContentText(notification).toString())
        service.destroy()
    }

    @Test
    fun addedShiftIsSaved() {
        openSettings()
        click("shift_times")
        // The add button opens a time picker for the start and, once that is confirmed, another
        // for the end.
        ShadowDialog.getLatestDialog().findViewById<View>(IdRes.addBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(16, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the view model's list holds the new shift and saving is done.
        settle { idle && fragment.settingsViewModel.shiftTimesList.isNotEmpty() }

        val shift = saved()["shift_preferences"].asJsonArray.single().asJsonObject
        // Hours and minutes come back zero-padded, as 08:00 for 8 and 0.
        assertEquals("08:00", shift["start"].asString)
        assertEquals("16:30", shift["end"].asString)
        assertEquals("Shift added", ShadowToast.getTextOfLatestToast())
    }
}
