/*
 * Exercises TutorialViewModel against StandInServer, with one Install per device, each with its
 * own preferences, HTTP client and repositories. The view model is built lazily and registering
 * the device is part of building it, so an install whose viewModel is never read stays
 * unregistered. Tests call the page steps directly or through the tutorial's action and callback
 * classes, wait with settle, then check the server's copy of the device through current(). An
 * interceptor can fail exactly one fetch of the current device to show that the page recovers.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import accountdata.SessionManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiBuilder
import app.context.ContextHolder
import app.net.json.GsonConverterFactory
import app.network.AuthenticationInterceptor
import app.preferences2.DeviceStore
import auth.Authenticator
import backendstub.StandInServer
import com.fenvinia.sensor.framework.network.source.accounts.AccountsApi
import com.fenvinia.sensor.framework.network.source.device.DeviceApi
import com.fenvinia.sensor.framework.network.source.device.OrganizationDeviceApi
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import devicedata.DeviceDataSource
import devicedata.OrganizationDeviceDataSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import messages.MessageBuilder
import okhttp3.OkHttpClient
import org.junit.After
import start.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AlertSettings
import java.io.IOException
import text.TextProvider
import usecase.GetApiDevice
import usecase.GetOrganizationDevice
import usecase.GetOrganizationDevices
import usecase.ModifyApiDevice
import usecase.UpdateOrganizationDevice

/** The tutorial's page steps and their checks against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorialViewModelTest {

    private val server = StandInServer()
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * One device's wiring, built as the app builds it, with its preferences file chosen by name.
     */
    private inner class Install(name: String) {
        val store = DeviceStore(context.getSharedPreferences(name, 0))
        val authenticator = Authenticator(store)
        val network = ContextHolder(context)
        /** The next fetch of this install's own device meets a network error. */
        var failNextCurrent = false
        val retrofit = run {
            store.prefs.edit().putString("backend_url", "http://localhost:${server.port()}/").commit()
            val builder = ApiBuilder(16)
            builder.prepare()
            // Added before the authentication interceptor, so the failing request throws before it
            // is authenticated or sent.
            builder.client = OkHttpClient.Builder().addInterceptor { chain ->
                if (failNextCurrent && chain.request().url.queryParameter("current_device") != null) {
                    // Reset before throwing, so only one fetch fails and the retry goes through.
                    failNextCurrent = false
                    throw IOException("Connection reset")
                }
                chain.proceed(chain.request())
            }.addInterceptor(AuthenticationInterceptor(authenticator, 0)).build()
            builder.converterFactories.add(GsonConverterFactory())
            builder.baseUrl = store.backendUrl
            builder.build()
        }
        val accounts = AccountsRepository(SessionManager(retrofit.create(AccountsApi::class.java), network, authenticator), store)
        val organizationDevices = OrganizationDeviceRepository(
            OrganizationDeviceDataSource(retrofit.create(OrganizationDeviceApi::class.java), network, authenticator))
        val devices = DeviceRepository(DeviceDataSource(retrofit.create(DeviceApi::class.java), network, authenticator))
        val settings = AlertSettings()
        // Registration runs on first access, after a test has set values such as the alert
        // interval, so the view model is built only once a device id exists.
        val viewModel by lazy {
            runBlocking { accounts.registerDevice() }
            TutorialViewModel(
                store, accounts, GetOrganizationDevice(organizationDevices), UpdateOrganizationDevice(organizationDevices),
                GetOrganizationDevices(organizationDevices), GetApiDevice(devices), ModifyApiDevice(devices),
                TextProvider(context), MessageBuilder(context), context, settings
            )
        }

        // Throws ClassCastException if the fetch did not return a Success.
        fun current() = runBlocking { (organizationDevices.getCurrent() as Success).value }

    }

    @Before
    fun start() = server.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun namePageRenamesTheDevice() {
        val install = Install("first")
        val vm = install.viewModel
        // Waits until pendingChanges is set, as a sign that the view model's first load is done.
        settle { vm.pendingChanges != null }

        vm.launch { vm.setName("Kitchen") }
        settle { vm.name.value == "Kitchen" }

        // Read back from the server, not from the view model.
        assertEquals("Kitchen", install.current().name)
        assertEquals("Kitchen", vm.name.value)
    }

    @Test
    fun alertLevelPageSavesTheLevelWithTheStoredInterval() {
        val install = Install("first")
        // Set before the first access to viewModel, so the view model starts with this interval.
        install.settings.interval = 30_000L
        val vm = install.viewModel

        vm.launch { vm.setAlertLevel(80) }
        settle { vm.device.value == "80 dB" }

        val alert = install.current().alerts.single()
        assertEquals(80f, alert.alertAbove)
        // The stored 30 s interval is sent along with the new level.
        assertEquals(30_000L, alert.alertMinInterval)
        assertEquals(80, install.settings.threshold)
    }

    @Test
    fun emailPageRefusesAWrongAddressAndSavesAGoodOne() {
        val install = Install("first")
        val vm = install.viewModel
        settle { vm.pendingChanges != null }
        val sent = mutableListOf<String>()
        val email = mutableStateOf("not an address")
        // The lambda records every value it passes on, so sent shows whether an address got
        // through.
        val confirm = TutorialPermissionAction({ value: String -> sent.add(value); vm.setEmail(value) }, context, email, 1)

        confirm.invoke()
        // A malformed address never reaches setEmail.
        assertTrue(sent.isEmpty())

        email.value = "ops@example.com"
        confirm.invoke()
        settle { vm.error.value != null }
        assertEquals(listOf("ops@example.com"), sent)
        assertTrue(install.current().sendEmail)
        // After the save, error holds the saved address.
        assertEquals("ops@example.com", vm.error.value)
    }

    @Test
    fun scannedQrPairsAnotherDeviceButNotThisOne() {
        val mine = Install("first")
        val other = Install("second").apply { runBlocking { accounts.registerDevice() } }
        val vm = mine.viewModel

        // Each id is scanned in turn, and the wait below lasts until the group holds two devices.
        vm.onQr(mine.store.deviceId!!)
        vm.onQr(other.store.deviceId!!)
        settle { runBlocking { (mine.organizationDevices.getAll() as Success).value.size } == 2 }

        assertEquals(2, runBlocking { (mine.organizationDevices.getAll() as Success).value.size })
        // The device check now sees the pairing.
        vm.launch { vm.checkDevices() }
        settle { vm.loading.value }
        assertTrue(vm.loading.value)
    }

    @Test
    fun thisDeviceIsAdoptedOnceItIsPairedEvenAfterAFailedFetch() {
        val admin = Install("first").apply { runBlocking { accounts.registerDevice() } }
        // scanned is registered only when its viewModel is read on the next line.
        val scanned = Install("second")
        val vm = scanned.viewModel
        settle { vm.pendingChanges != null }
        runBlocking { admin.accounts.addDeviceToMyGroup(scanned.store.deviceId!!) }

        // The page is resumed and checks the group; the first fetch of the paired device fails.
        scanned.failNextCurrent = true
        // Calls the callback directly with a null owner, as a lifecycle observer would receive
        // ON_RESUME.
        TutorialCallback(vm, 0).invoke(null, Lifecycle.Event.ON_RESUME)
        settle { vm.loading.value }

        // The flag was consumed, so the failing fetch took place and the organization matched
        // below comes from a later fetch.
        assertFalse(scanned.failNextCurrent)
        assertEquals(scanned.current().userOrganization, vm.pendingChanges!!.userOrganization)
        assertTrue(vm.loading.value)
    }

    @Test
    fun lastPageStartsTheMeasurementOnceAndMarksTheTutorialShown() {
        val install = Install("first")
        val vm = install.viewModel
        var starts = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { starts++ }
        }, IntentFilter("com.labmatic.sensor.START_SERVICE"))

        vm.startMeasurement()
        // Once the measurement is marked active, a second start sends no broadcast.
        install.settings.isActive = true
        vm.startMeasurement()
        // LocalBroadcastManager delivers broadcasts on the main looper, so receipts are counted
        // only after it idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, starts)

        var finished = false
        // Runs the last page's action; finished shows that the given callback ran.
        TutorialClickAction(vm, { finished = true }, 3).invoke()
        assertTrue(finished)
        assertTrue(install.store.prefs.getBoolean("was_tutorial_shown", false))
    }

    @Test
    fun qrCodeOfThisDeviceIsMade() {
        val install = Install("first")
        val vm = install.viewModel
        // The QR bitmap is awaited with settle rather than read at once.
        settle { vm.qrBitmap.value != null }
        assertNotNull(vm.qrBitmap.value)
    }
}
