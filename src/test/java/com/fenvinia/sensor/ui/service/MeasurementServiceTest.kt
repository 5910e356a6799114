package com.fenvinia.sensor.ui.service

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di2.ScreenComponent
import app.preferences2.DeviceStore
import app.res.IdRes
import com.fenvinia.sensor.R
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.measurement.MeasurementFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import backendstub.StandInServer
import com.fenvinia.sensor.ui.AndroidApplication
import org.junit.After
import start.feedTone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import settings.AlertSettings
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import zenbetix.AudioData
import zenbetix.DoseEntry
import java.time.Duration

/**
 * The measurement service, started from the measurement screen's button as the app does: the
 * microphone (ShadowAudioRecord) is fed a 1 kHz tone of about 97 dB(A), the service measures it,
 * updates its notification, feeds the screen, alerts over the threshold and stops on the
 * notification's stop action.
 */
@RunWith(RobolectricTestRunner::class)
class MeasurementServiceTest {

    private val app get() = RuntimeEnvironment.getApplication() as AndroidApplication
    /**
     * The cast fails the test if the app's component isn't a ScreenComponent.
     */
    private val component get() = app.component as ScreenComponent
    private val server = StandInServer()

    /** What the screen's view model would be told. */
    private class Recorder : MeasurementListener {
        // Keeps the last status, samples and dose batch delivered; samples is copied so later
        // changes to the service's list don't show here.
        var status: AudioData? = null
        var samples: List<Float>? = null
        var doses: List<DoseEntry> = emptyList()
        override fun onPressureChanged(pressure: Float) {}
        override fun onLightChanged(lux: Float) {}
        override fun onBatchReady(records: List<DoseEntry>) { doses = records }
        override fun onSamplesReady(samples: ArrayList<Float>) { this.samples = ArrayList(samples) }
        override fun onStatusChanged(status: AudioData) { this.status = status }
    }

    @Before
    fun feedMicrophone() {
        feedTone()
        // Started on port 0 and read back with port(); the URL is then stored in the prefs reached
        // through pendingUsersProvider, with commit so it's written before any service starts.
        server.start(0)
        (component.pendingUsersProvider.get() as DeviceStore).prefs.edit()
            .putString("backend_url", "http://localhost:${server.port()}/").commit()
    }

    @After
    fun clear() {
        // Clears the tone and stops the server after every test.
        ShadowAudioRecord.clearSource()
        server.stop()
    }

    /**
     * Each round advances the main looper 200 ms of simulated time and then sleeps 50 ms of real
     * time; over 1000 ms that is at most about 20 rounds, so up to about 4 s of looper time.
     */
    private fun measure(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /** The measurement screen's start button (the floating one). */
    private fun startButton(view: View): View? = when (view) {
        is FloatingActionButton -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { startButton(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun measureButtonStartsTheServiceThatFeedsScreenAndNotification() {
        // Audio permission comes before the button; a threshold of 120 keeps the 96 dB tone under
        // the alert level.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        (component.homeViewModelFactory.get() as AlertSettings).threshold = 120
        val home = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        home.binding.bottomNavigation.selectedItemId = IdRes.measurementFragment
        shadowOf(Looper.getMainLooper()).idle()
        // The host's part of bindService: the bound service hands over its LocalBinder.
        val controller = Robolectric.buildService(MeasurementService::class.java)
        val bindIntent = Intent(app, MeasurementService::class.java)
        // buildService makes the instance without onCreate; its binder is registered for this
        // intent so the app's bindService receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, bindIntent.component, controller.get().onBind(bindIntent))

        val screen = home.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!.childFragmentManager.primaryNavigationFragment as MeasurementFragment
        // The click makes the screen request a service start, which Robolectric only records.
        startButton(screen.requireView())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component!!.className == MeasurementService::class.java.name }
        // Creates the service with the recorded intent and delivers one start command.
        controller.withIntent(started).create().startCommand(0, 1)
        measure(1000)

        val level = String.format("%.1f dB(A)", 96.0)
        assertEquals(level, home.measurementViewModel.currentLevelText.value)
        // A steady tone gives the same value on both sides of the range.
        assertEquals("96/96", home.measurementViewModel.rangeText.value)
        assertTrue(home.measurementViewModel.doseItems.value!!.isNotEmpty())
        // 2000 is the notification id read here; the text rounds the level to whole dB.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2000)
        assertEquals("96 dB[A]", NotificationCompat.getContentText(notification).toString())
        // destroy runs onDestroy so the service's work ends with the test.
        controller.destroy()
    }

    @Test
    fun notificationsStopActionPutsTheScreenBackToIdleAndANewStartMeasuresAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        (component.homeViewModelFactory.get() as AlertSettings).threshold = 120
        val home = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        home.binding.bottomNavigation.selectedItemId = IdRes.measurementFragment
        shadowOf(Looper.getMainLooper()).idle()
        val screen = home.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!.childFragmentManager.primaryNavigationFragment as MeasurementFragment
        val model = home.measurementViewModel
        val level = String.format("%.1f dB(A)", 96.0)
        // The start button; the host binds the service (which measures from its creation) and hands it the start.
        fun start() {
            startButton(screen.requireView())!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == MeasurementService::class.java.name }
            // getBoundMeasurementService must be non-null, so the screen's start must have bound
            // the service by now.
            home.getBoundMeasurementService()!!.onStartCommand(started, 0, 1)
            measure(1000)
        }
        start()
        assertEquals(level, model.currentLevelText.value)
        // The running flag has to be set as well as the level.
        assertEquals(true, model.isServiceRunning.value)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2000)
        // The notification must carry exactly one action; send fires its pending intent as a tap
        // would.
        notification.actions.single().actionIntent.send()
        // 500 ms of rounds lets the stop reach the screen.
        measure(500)
        assertEquals(String.format("%.1f dB(A)", 0.0), model.currentLevelText.value)
        assertEquals("-", model.rangeText.value)
        assertEquals(false, model.isServiceRunning.value)
        assertEquals(app.getString(R.string.start_measurement), model.measurementButtonText.value)
        // After the stop home holds no bound service.
        assertEquals(null, home.getBoundMeasurementService())

        // A second start on the same screen must measure again, with the range back at 96/96.
        start()
        assertEquals(level, model.currentLevelText.value)
        assertEquals("96/96", model.rangeText.value)
    }

    @Test
    fun resetClearsAndStopActionStopsService() {
        // Built directly, without the screen; create and one start command start measuring.
        val controller = Robolectric.buildService(MeasurementService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        // The listener is attached after the start, so only later deliveries are recorded.
        val recorder = Recorder().also { service.listener = it }
        measure(600)

        // Asserted without idling, so clearing reports to the listener at once: an empty sample
        // list and LAeq 0.
        service.clearMeasurements()
        assertEquals(emptyList<Float>(), recorder.samples)
        assertEquals(0f, recorder.status!!.LAeq, 0f)

        var stopSeen = false
        // Listens on LocalBroadcastManager for the action the stop is expected to send.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: Intent) { stopSeen = true }
        }, android.content.IntentFilter("com.labmatic.sensor.STOP_SERVICE"))
        // The notification's stop action.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2000)
        notification.actions.single().actionIntent.send()
        // idle runs the pending intent's work and delivers the local broadcast.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(stopSeen)
        // The stop action must also stop the service itself.
        assertEquals(MeasurementService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        controller.destroy()
    }

    @Test
    fun levelOverThresholdTriggersAlertOncePerInterval() {
        val settings = component.homeViewModelFactory.get() as AlertSettings
        // 90 lies under the tone's 96 dB, and 60 s is far longer than the 1.6 s measured here, so
        // exactly one alert time is expected.
        settings.threshold = 90
        settings.interval = 60_000L
        val controller = Robolectric.buildService(MeasurementService::class.java).create().startCommand(0, 1)
        val service = controller.get()

        measure(1000)
        val first = service.lastAlert
        // lastAlert turns nonzero once an alert has gone out.
        assertTrue(first > 0)
        measure(600)
        // Within the interval no second alert goes out.
        assertEquals(first, service.lastAlert)
        controller.destroy()
    }

    @Test
    fun levelUnderThresholdSendsNoAlert() {
        (component.homeViewModelFactory.get() as AlertSettings).threshold = 100
        val controller = Robolectric.buildService(MeasurementService::class.java).create().startCommand(0, 1)
        measure(1000)
        assertEquals(0L, controller.get().lastAlert)
        controller.destroy()
    }

    @Test
    fun changedCriteriaRescoreTheDose() {
        val controller = Robolectric.buildService(MeasurementService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        val recorder = Recorder().also { service.listener = it }
        // The table belongs to the service's settings; each criteria change is followed by
        // refresh.
        val table = service.settings.table
        // As the measurement screen's criteria choice (FragmentCriteriaCallback) does.
        table.criteria = ZenbeTixCriteria.NIOSH
        table.refresh()
        measure(1500)
        // The 96 dB entry; first throws if the batch holds none.
        val niosh = recorder.doses.first { it.exposure.dbLevel == 96 }
        assertTrue(niosh.duration > 0)

        table.criteria = ZenbeTixCriteria.OSHA
        table.refresh()
        // No measure here: the refresh with one idle must redeliver the batch rescored.
        shadowOf(Looper.getMainLooper()).idle()
        val osha = recorder.doses.first { it.exposure.dbLevel == 96 }
        // 96 dB is allowed about 38 min under NIOSH (85 dB, 3 dB exchange) and about 3.5 h under
        // OSHA (90 dB, 5 dB exchange).
        assertTrue(osha.exposure.exposureTime > niosh.exposure.exposureTime)
        // Stops the service so its measuring doesn't run on into the next test.
        controller.destroy()
    }
}
