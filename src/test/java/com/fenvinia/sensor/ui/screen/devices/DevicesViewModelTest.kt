/*
 * Builds app installs in one JVM, each with its own preferences file, HTTP client and
 * repositories, all talking to a StandInServer started on a free port for every test. Each test
 * registers installs, then joins them in a group or pairs them by QR. It then drives
 * DevicesViewModel and waits with settle until the work is done. Assertions read the view model's
 * LiveData, the install's preferences and alert settings, and the other install's own view of its
 * device on the server.
 */
package com.fenvinia.sensor.ui.screen.devices

import accountdata.SessionManager
import android.app.Application
import android.os.Build
import api.ApiBuilder
import app.context.ContextHolder
import app.net.json.GsonConverterFactory
import app.network.AuthenticationInterceptor
import app.message.DialogMessage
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
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import devicedata.DeviceDataSource
import devicedata.OrganizationDeviceDataSource
import kotlinx.coroutines.runBlocking
import messages.MessageBuilder
import okhttp3.OkHttpClient
import org.junit.After
import start.settle as settleMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import permission.PermissionChecker
import settings.AlertSettings
import text.TextProvider
import usecase.ChangeOrganizationDeviceStatus
import usecase.GetAllApiDevices
import usecase.GetApiDevice
import usecase.GetOrganizationDevice
import usecase.GetOrganizationDevices
import usecase.ModifyApiDevice
import usecase.SynchronizeDevice
import usecase.UpdateDevice
import usecase.UpdateOrganizationDevice

/** The devices screen's view model against the stand-in backend, wired as the app's DI wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DevicesViewModelTest {

    private val server = StandInServer()
    private val context get() = RuntimeEnvironment.getApplication()

    /** One install with its repositories, and the devices screen's view model over them. */
    private inner class Install(name: String) {
        // The preferences name keeps the installs apart, so each one registers as its own device.
        val store = DeviceStore(context.getSharedPreferences(name, 0))
        val authenticator = Authenticator(store)
        val network = ContextHolder(context)
        val retrofit = run {
            // Written with commit, which is synchronous, before store.backendUrl is read below, so
            // the client points at this test's server.
            store.prefs.edit().putString("backend_url", "http://localhost:${server.port()}/").commit()
            val builder = ApiBuilder(16)
            builder.prepare()
            // Every request passes an AuthenticationInterceptor built over the same Authenticator
            // that the data sources are given.
            builder.client = OkHttpClient.Builder().addInterceptor(AuthenticationInterceptor(authenticator, 0)).build()
            builder.converterFactories.add(GsonConverterFactory())
            builder.baseUrl = store.backendUrl
            builder.build()
        }
        val accounts = AccountsRepository(SessionManager(retrofit.create(AccountsApi::class.java), network, authenticator), store)
        val organizationDevices = OrganizationDeviceRepository(
            OrganizationDeviceDataSource(retrofit.create(OrganizationDeviceApi::class.java), network, authenticator))
        val devices = DeviceRepository(DeviceDataSource(retrofit.create(DeviceApi::class.java), network, authenticator))
        val settings = AlertSettings()
        val viewModel = DevicesViewModel(
            settings, accounts, GetOrganizationDevice(organizationDevices), GetAllApiDevices(devices), SynchronizeDevice(devices),
            GetOrganizationDevices(organizationDevices), GetApiDevice(devices), ModifyApiDevice(devices),
            UpdateOrganizationDevice(organizationDevices), UpdateDevice(organizationDevices),
            ChangeOrganizationDeviceStatus(organizationDevices), network, store, TextProvider(context),
            MessageBuilder(context), PermissionChecker(context)
        )

        // Registers this install with the server; the tests read store.deviceId with !! only after
        // this has run.
        fun register() = runBlocking { accounts.registerDevice() }

        /** Runs the view model's work (main looper and backend calls) until done holds. */
        // The status re-check waits 7 s on the main looper's clock.
        fun settle(done: () -> Boolean = { viewModel.loading.value == false }) = settleMainLooper(done)
    }

    @Before
    fun start() = server.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun listsTheGroupWithThisDeviceRenamedAndMarked() {
        val mine = Install("first").apply { register() }
        val other = Install("second").apply { register() }
        // Joins the other device to this install's group, so the list should hold two devices.
        runBlocking { mine.accounts.addDeviceToMyGroup(other.store.deviceId!!) }

        mine.viewModel.loadData()
        mine.settle()

        val items = mine.viewModel.deviceItems.value!!
        assertEquals(2, items.size)
        // Only this install's own device is enabled, so single picks it; single throws if zero or
        // two items match.
        val own = items.single { it.enabled }
        assertEquals("(My) " + Build.MODEL, own.name)
        assertEquals(own.id, mine.store.prefs.getLong("current_organization_device_id", -1))
        // The other device is listed under its device id rather than a model name.
        assertEquals(other.store.deviceId.toString(), items.single { !it.enabled }.name)
        // With no level stored, 90 dB is saved as this device's alert level.
        assertEquals("90", own.alertLevel)
        assertEquals(90, mine.settings.threshold)
    }

    @Test
    fun scannedDeviceIsPairedAndListed() {
        val mine = Install("first").apply { register() }
        val other = Install("second").apply { register() }

        mine.viewModel.scanQr(other.store.deviceId!!)
        mine.settle { mine.viewModel.devices.size == 2 }

        // The ids are compared as a set, so the list order does not matter, and this install's own
        // device counts as one of the two.
        assertEquals(setOf(mine.store.deviceId, other.store.deviceId), mine.viewModel.devices.map { it.uuid }.toSet())
    }

    @Test
    fun unregisteredInstallWithoutBackendIsToldSo() {
        val mine = Install("first")
        // The install is unregistered and the server is down, so no device id exists and every
        // backend call fails.
        server.stop()

        mine.viewModel.loadData()
        mine.settle()

        assertEquals(true, mine.viewModel.notRegistered.value)
        // The list is never set, which is different from being set to an empty list.
        assertTrue(mine.viewModel.deviceItems.value == null)
        // Started again so the @After stop finds the server as @Before left it.
        server.start(0)
    }

    @Test
    fun statusChangeIsSignalledAndAlertLevelSaved() {
        val mine = Install("first").apply { register() }
        val other = Install("second").apply { register() }
        runBlocking { mine.accounts.addDeviceToMyGroup(other.store.deviceId!!) }
        mine.viewModel.loadData()
        mine.settle()
        val otherItem = mine.viewModel.deviceItems.value!!.single { !it.enabled }

        mine.viewModel.deviceChangeStatus(otherItem, true)
        // Loading is raised only once the signal has been accepted, so wait for the other device's status.
        mine.settle { runBlocking { (other.organizationDevices.getCurrent() as Success).value }.status == DeviceStatus.ACTIVE }
        // A second settle waits for loading to fall back to false after the status change.
        mine.settle()
        val otherDevice = runBlocking { (other.organizationDevices.getCurrent() as Success).value }
        assertEquals(DeviceStatus.ACTIVE, otherDevice.status)

        mine.viewModel.saveAlertItem(otherDevice, 75)
        mine.settle()
        // Read through the other install's repository, so this checks what the server stored, not
        // the view model's copy.
        assertEquals(75f, runBlocking { (other.organizationDevices.getCurrent() as Success).value }.alerts.single().alertAbove)
        assertFalse(mine.viewModel.deviceItems.value!!.isEmpty())

        // Once the other device has left the group its level cannot be saved, and the user is told so.
        runBlocking { mine.accounts.removeDeviceFromMyGroup(other.store.deviceId!!) }
        // The device object fetched before the removal is reused, so only the group change can
        // make this save fail.
        mine.viewModel.saveAlertItem(otherDevice, 80)
        mine.settle()
        assertTrue(mine.viewModel.messageEvent.value is DialogMessage)
    }
}
