package com.fenvinia.sensor.framework.firebase.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.service.MeasurementService
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import start.settle
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Signals from other devices of the group, as Firebase hands them to the app's messaging service: a status change
 * starts or stops this device's measurement in the home screen, any other signal is passed on as a device update.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceMessagingServiceTest {

    companion object {
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() = server.start(8080)

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun home(): ActivityController<HomeActivity> {
        // setup runs create, start and resume, with the intent the launcher sends.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val nav = controller.get().findNavController(IdRes.homeNavigationHostFragment)
        // Wait until the navigation host has chosen its start destination before draining
        // anything.
        settle { nav.currentDestination != null }
        // What the start itself opened (the tutorial on a first start) is not the signal's doing.
        while (shadowOf(app).nextStartedActivity != null) continue
        // Started services are drained too, so the asserts see only the start or stop the signal
        // causes.
        while (shadowOf(app).nextStartedService != null) continue
        return controller
    }

    /** The messaging service receives [data]; the home activity it opens, if any, gets the intent (single top). */
    private fun receive(home: ActivityController<HomeActivity>, vararg data: Pair<String, String>): Intent? {
        // A fresh service is created for each message and is never bound.
        val service = Robolectric.buildService(DeviceMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sensor@fcm.googleapis.com").setData(mapOf(*data)).build())
        // Run what the service posted to the main thread before checking for a started activity.
        shadowOf(Looper.getMainLooper()).idle()
        // A null return means the signal opened no activity.
        val opened = shadowOf(app).nextStartedActivity ?: return null
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        // Delivered as a new intent to the running home, as single top does, rather than as a
        // second activity.
        home.newIntent(opened)
        shadowOf(Looper.getMainLooper()).idle()
        return opened
    }

    @Test
    fun statusSignalsStartAndStopTheMeasurement() {
        val home = home()
        // The host's part of bindService: the bound service hands over its LocalBinder.
        val measurement = Robolectric.buildService(MeasurementService::class.java)
        val bind = Intent(app, MeasurementService::class.java)
        // Without this mapping, the home's bindService would find no MeasurementService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, measurement.get().onBind(bind))
        val viewModel = home.get().measurementViewModel

        receive(home, "type" to "status_change", "new_status" to "active")
        assertEquals(MeasurementService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The running state is read from the view model the home holds, not from the service.
        assertEquals(true, viewModel.isServiceRunning.value)

        receive(home, "type" to "status_change", "new_status" to "inactive")
        assertEquals(MeasurementService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(false, viewModel.isServiceRunning.value)
        // Stopping also sets isStopped, not just isServiceRunning to false.
        assertEquals(true, viewModel.isStopped.value)
    }

    @Test
    fun otherSignalsAreADeviceUpdate() {
        val home = home()
        var updates = 0
        // The service passes device updates on as local broadcasts under this action.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates++ }
        }, IntentFilter("com.labmatic.sensor.DEVICE_UPDATE"))

        // A device update opens no activity and starts no service; it is broadcast exactly once.
        assertNull(receive(home, "type" to "device_update"))
        assertEquals(1, updates)
        assertNull(shadowOf(app).nextStartedService)
    }
}
