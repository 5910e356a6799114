package com.fenvinia.sensor.ui.service

import android.os.Looper
import app.di2.ScreenComponent
import app.preferences2.DeviceStore
import backendstub.StandInServer
import com.fenvinia.sensor.ui.AndroidApplication
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import start.feedTone
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import products.BillingProducts
import settings.AlertSettings
import standin.billing.StandInBillingClient
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.Job

/**
 * What the measurement service sends to the backend (the stand-in on the app's default localhost:8080), read back
 * from it: the measurement report, and alerts over the threshold, which need a subscription.
 */
@RunWith(RobolectricTestRunner::class)
class MeasurementReportTest {

    /**
     * The server and billing client are set up once for the whole class, so records from earlier
     * tests stay on the server; each test gets a fresh application, and so a fresh registration.
     */
    companion object {
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() {
            server.start(8080)
            StandInBillingClient.install()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication() as AndroidApplication
    private val component get() = app.component as ScreenComponent
    private val store get() = component.pendingUsersProvider.get() as DeviceStore

    /** A 1 kHz tone of about 97 dB(A) at the microphone; the app started and registered at the backend. */
    @Before
    fun start() {
        feedTone()
        Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Both the token and a stored device id are required, because reports are checked against
        // that device id and stored() authenticates with the token.
        settle { store.trainerToken != null && store.prefs.getLong("current_organization_device_id", -1) != -1L }
    }

    @After
    fun clear() = ShadowAudioRecord.clearSource()

    /**
     * Polls done, advancing the main looper by 200 ms of virtual time and sleeping 50 ms of real
     * time per pass so background work can progress. It returns quietly on timeout, so the
     * assertions that follow do the failing; with the default 10 000 ms there are at most about
     * 200 passes.
     */
    private fun settle(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /** The records the backend holds for this install's group (GET alert or report). */
    private fun stored(kind: String): List<JsonObject> {
        val connection = URL("http://localhost:8080/$kind?organization=${store.currentOrganizationId}").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Token ${store.trainerToken}")
        val page = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
        // The server answers with a page object, and only its "results" array is returned.
        return page.getAsJsonArray("results").map { it.asJsonObject }
    }

    private fun measureWithThreshold(threshold: Int, done: (MeasurementService) -> Boolean): MeasurementService {
        (component.homeViewModelFactory.get() as AlertSettings).threshold = threshold
        // Creates the service and delivers one start command with flags 0 and start id 1.
        val service = Robolectric.buildService(MeasurementService::class.java).create().startCommand(0, 1).get()
        settle { done(service) }
        return service
    }

    @Test
    fun forcedReportReachesTheBackend() {
        // A threshold of 120 lies above the tone's roughly 96 dB, so no alert fires, and the test
        // waits only until the analyzer holds doses to report.
        val service = measureWithThreshold(120) { it.audioAnalyzer.buildRaport(0).doses.isNotEmpty() }
        var sent = false
        service.forceRaportSend { sent = true }
        settle { sent }

        val report = stored("report").single()
        assertEquals(store.prefs.getLong("current_organization_device_id", -1), report.get("organization_device").asLong)
        assertEquals(96.0, report.get("laeq").asDouble, 1.0)
        assertTrue(report.getAsJsonArray("doses").size() > 0)
        service.onDestroy()
    }

    @Test
    fun aShiftsEndStoresItsReportOnce() {
        val service = measureWithThreshold(120) { it.audioAnalyzer.buildRaport(0).doses.isNotEmpty() }
        service.clearShift()
        // Waiting until the service scope has no child jobs makes sure any second upload would
        // have finished before the count is checked.
        settle { stored("report").isNotEmpty() && service.scope.coroutineContext[Job]!!.children.none() }

        assertEquals(1, stored("report").size)
        service.onDestroy()
    }

    @Test
    fun alertOverThresholdIsStoredWhilePaid() {
        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        // Idling lets the app receive the purchase before the service starts measuring.
        shadowOf(Looper.getMainLooper()).idle()

        // A threshold of 90 lies below the roughly 96 dB tone, so lastAlert becomes positive once
        // an alert fires.
        val service = measureWithThreshold(90) { it.lastAlert > 0 }
        settle { stored("alert").isNotEmpty() }

        val alert = stored("alert").single()
        assertEquals(96.0, alert.get("volume").asDouble, 1.0)
        service.onDestroy()
    }

    @Test
    fun alertWithoutSubscriptionIsNotSent() {
        val service = measureWithThreshold(90) { it.lastAlert > 0 }
        assertTrue(service.lastAlert > 0)
        // A condition that never holds makes settle run for the full 1000 ms, giving any upload
        // time to arrive before the list is checked.
        settle(1000) { false }

        assertEquals(emptyList<JsonObject>(), stored("alert"))
        service.onDestroy()
    }
}
