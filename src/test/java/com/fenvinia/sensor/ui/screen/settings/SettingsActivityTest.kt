/*
 * Launches HomeActivity through the app's launch intent and waits for sign-in to store a token. It
 * then opens SettingsActivity from the settings menu item and renames the device through its
 * preference. The rename must reach the server and survive a reload into the preferences, and with
 * the server stopped it must raise an error event.
 */
package com.fenvinia.sensor.ui.screen.settings

import androidx.preference.EditTextPreference
import androidx.preference.PreferenceManager
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.settle

/** The settings screen as the devices tab's settings item opens it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val server = StandInServer()

    /**
     * A fixed port, since unlike the view model tests no backend address is written into the
     * preferences here.
     */
    @Before
    fun start() = server.start(8080)

    @After
    fun stop() = server.stop()


    @Test
    fun renamedDeviceIsSavedAndShownInTheSummary() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Sign-in is done once the default preferences hold a login token.
        settle { prefs.getString("current_logged_in_trainer_token", null) != null }
        // Clears the activities started during launch, so nextStartedActivity below is the one the
        // settings item starts.
        shadowOf(home).clearNextStartedActivities()

        shadowOf(home).clickMenuItem(IdRes.actionSettings)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(IdRes.settings) as SettingsFragment
        val name = fragment.findPreference<EditTextPreference>("device_name")!!
        // Waits until the summary is filled from the loaded device and loading is over before
        // renaming.
        settle { name.summary != null && fragment.settingsViewModel.loading.value == false }

        // Does what the preference's dialog does on OK: the new text is set only if the change
        // listener accepts it.
        if (name.callChangeListener("Kitchen")) name.text = "Kitchen"
        settle { fragment.settingsViewModel.loading.value == false && name.summary == "Kitchen" }

        assertEquals("Kitchen", name.summary)
        // Saved on the server: a reload (as on the screen's next resume) brings the new name back.
        fragment.settingsViewModel.loadData()
        settle { fragment.settingsViewModel.loading.value == false && prefs.getString("device_name", null) == "Kitchen" }
        assertEquals("Kitchen", prefs.getString("device_name", null))
        assertEquals("Kitchen", name.summary)

        // A rename that cannot be saved is reported to the screen.
        server.stop()
        // With the server stopped just above, this save fails and sets an error event. The server
        // is restarted at the end for the @After stop.
        if (name.callChangeListener("Garage")) name.text = "Garage"
        settle { fragment.settingsViewModel.errorEvent.value != null }
        assertNotNull(fragment.settingsViewModel.errorEvent.value)
        server.start(8080)
    }
}
