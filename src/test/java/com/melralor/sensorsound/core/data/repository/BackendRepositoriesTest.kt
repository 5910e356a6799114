package com.melralor.sensorsound.core.data.repository

import accountdata.SessionManager
import android.app.Application
import alertdata.AlertsDataSource
import app.audio.report.Raport
import app.audio.report.ValueWithTime
import api.ApiBuilder
import app.context.ContextHolder
import app.net.json.GsonConverterFactory
import app.network.AuthenticationInterceptor
import app.preferences.DeviceAlert
import app.preferences2.DeviceStore
import auth.Authenticator
import backendstub.StandInServer
import com.fenvinia.sensor.framework.network.source.accounts.AccountsApi
import com.fenvinia.sensor.framework.network.source.alerts.AlertsApi
import com.fenvinia.sensor.framework.network.source.device.DeviceApi
import com.fenvinia.sensor.framework.network.source.device.OrganizationDeviceApi
import com.fenvinia.sensor.framework.network.source.organizations.OrganizationApplicationsApi
import com.fenvinia.sensor.framework.network.source.organizations.OrganizationsApi
import com.fenvinia.sensor.framework.network.source.organizations.UserOrganizationsApi
import com.fenvinia.sensor.framework.network.source.raport.RaportsApi
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NetworkUnavailable
import com.melralor.sensorsound.core.common.result.PremiumError
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.common.result.Unauthenticated
import com.melralor.sensorsound.core.common.result.Unregistered
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationApplicationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.UserOrganizationsRepository
import com.melralor.sensorsound.core.data.repository.raports.RaportsRepository
import com.melralor.sensorsound.core.domain.account.Permission
import com.melralor.sensorsound.core.domain.alert.ActivityRecord
import com.melralor.sensorsound.core.domain.device.DeviceSignal
import com.melralor.sensorsound.core.domain.device.DeviceSignalInputType
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import com.melralor.sensorsound.core.domain.organization.Organization
import com.melralor.sensorsound.core.domain.sensor.Sensor
import devicedata.DeviceDataSource
import devicedata.OrganizationDeviceDataSource
import kotlinx.coroutines.runBlocking
import network.NetworkHandler
import okhttp3.OkHttpClient
import organizationmodel.ApplicationRequest
import organizationdata.OrganizationApplicationsDataSource
import organizationdata.OrganizationsDataSource
import organizationdata.UserOrganizationsDataSource
import raportdata.RaportsDataSource
import android.os.Looper
import app.billing.model.FeatureBundle
import app.res.billing.BillingCallback
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import products.BillingProducts
import standin.billing.StandInBillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit

/** The repositories against the stand-in backend on localhost, wired as the app's DI wires them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendRepositoriesTest {

    /**
     * Started with port 0 in start(), so each install reads the real port back through port() when
     * it writes its backend URL.
     */
    private val server = StandInServer()
    /**
     * Counts every request that any install of the test sends, because all their clients share the
     * counting interceptor. JUnit makes a fresh test instance per test, so it starts at 0 each
     * time.
     */
    private var requests = 0

    /** One install: its preferences, its authenticator and the Retrofit it talks through. */
    private inner class Install(name: String, val network: NetworkHandler = ContextHolder(RuntimeEnvironment.getApplication())) {
        /**
         * The install name picks its own preferences file, so two installs in one test keep
         * separate tokens and device ids.
         */
        val store = DeviceStore(RuntimeEnvironment.getApplication().getSharedPreferences(name, 0))
        val authenticator = Authenticator(store)
        val retrofit: Retrofit

        init {
            store.prefs.edit().putString("backend_url", "http://localhost:${server.port()}/").commit()
            val builder = ApiBuilder(16)
            builder.prepare()
            // The counting interceptor is added first, so it runs first and counts a request even
            // if the authentication interceptor then changes it.
            builder.client = OkHttpClient.Builder()
                .addInterceptor { chain -> requests++; chain.proceed(chain.request()) }
                .addInterceptor(AuthenticationInterceptor(authenticator, 0))
                .build()
            // Responses are parsed with Gson, which organizationId() depends on when it reads
            // body().
            builder.converterFactories.add(GsonConverterFactory())
            builder.baseUrl = store.backendUrl
            // Every API of this install is created from this one Retrofit, so all of them share
            // the counting client and the same base URL.
            retrofit = builder.build()
        }

        /**
         * These properties are declared after the init block, so Kotlin creates them once retrofit
         * is assigned; moving them above it would read retrofit before it is set. The store is
         * passed in so registration results land where the tests read them.
         */
        val accounts = AccountsRepository(SessionManager(retrofit.create(AccountsApi::class.java), network, authenticator), store)
        val organizationDevices = OrganizationDeviceRepository(
            OrganizationDeviceDataSource(retrofit.create(OrganizationDeviceApi::class.java), network, authenticator))

        /**
         * Blocks until registration returns, so tests can call it outside a coroutine. The first
         * test shows that a second call, made once a token is stored, sends no request.
         */
        fun register() = runBlocking { accounts.registerDevice() }

        /**
         * Calls the API directly and synchronously, without a repository. single() throws unless
         * the account lists exactly one organization, and this request also adds to requests.
         */
        fun organizationId() = retrofit.create(OrganizationsApi::class.java).getAll().execute().body()!!.single().id
    }

    @Before
    fun start() = server.start(0)

    /**
     * Also clears the billing and lifecycle singletons that paid() sets, so a later test in the
     * same process does not start as premium.
     */
    @After
    fun stop() {
        server.stop()
        BillingControllerImpl.instance = null
        LifecycleManagerImpl.instance = null
    }

    /** A purchase the app-store stand-in reports on the test's own call: every premium gate reads it as paid. */
    private fun paid() {
        LifecycleManagerImpl.instance = LifecycleManagerImpl(RuntimeEnvironment.getApplication())
        StandInBillingClient.install()
        BillingControllerImpl.instance = BillingControllerImpl(BillingProducts.productIds, BillingCallback({ FeatureBundle(emptyList()) }, 0))
        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        // Runs what the purchase report posted to the main looper, so the paid state already holds
        // when paid() returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registrationStoresTheTokenAndASecondStartSendsNone() {
        val install = Install("first")
        install.register()
        val token = install.store.trainerToken
        // The first registration must store both a token and a device id and send exactly one
        // request.
        assertNotNull(token)
        assertNotNull(install.store.deviceId)
        assertEquals(1, requests)

        // With a token already stored, registering again keeps the same token and sends nothing,
        // so the count stays at 1.
        install.register()
        assertEquals(token, install.store.trainerToken)
        assertEquals(1, requests)
    }

    @Test
    fun scannedDeviceJoinsTheGroupAndLeavesIt() = runBlocking {
        val first = Install("first").apply { register() }
        val second = Install("second").apply { register() }

        // The first install adds the second install's device id to its group. Its organization
        // device list then holds both uuids, and after removal only one device remains.
        assertTrue(first.accounts.addDeviceToMyGroup(second.store.deviceId!!) is Success)
        val devices = first.organizationDevices.getAll() as Success
        assertEquals(setOf(first.store.deviceId, second.store.deviceId), devices.value.map { it.uuid }.toSet())

        assertTrue(first.accounts.removeDeviceFromMyGroup(second.store.deviceId!!) is Success)
        assertEquals(1, (first.organizationDevices.getAll() as Success).value.size)
    }

    @Test
    fun organizationDeviceIsRenamedAndItsStatusChanged() = runBlocking {
        val install = Install("first").apply { register() }
        val device = (install.organizationDevices.getCurrent() as Success).value
        // A freshly registered device is named after its device id string and starts INACTIVE.
        assertEquals(install.store.deviceId.toString(), device.name)
        assertEquals(DeviceStatus.INACTIVE, device.status)

        // The device is changed in place before update, so the assertions check the returned
        // value, not this local object.
        device.name = "Pixel"
        device.alerts = listOf(DeviceAlert(90f, null, 60000L, Sensor.SOUND))
        val updated = (install.organizationDevices.update(device) as Success).value
        assertEquals("Pixel", updated.name)
        assertEquals(60000L, updated.alerts.single().alertMinInterval)

        // The result of changeStatus is not checked; the next getCurrent and the status history
        // confirm the change instead.
        install.organizationDevices.changeStatus(device, DeviceSignal(DeviceSignalInputType.STATUS_CHANGE, DeviceStatus.ACTIVE))
        assertEquals(DeviceStatus.ACTIVE, (install.organizationDevices.getCurrent() as Success).value.status)
        // The organization id comes from the API, and the history's single entry must be the
        // change to ACTIVE.
        val history = install.organizationDevices.getStatusesHistory(install.organizationId(), device.id, null, null, 1, null) as Success
        assertEquals(DeviceStatus.ACTIVE, history.value.items.single().status)
    }

    @Test
    fun alertIsSentAndListedWhenPaid() = runBlocking {
        val install = Install("first").apply { register() }
        val alerts = AlertsRepository(AlertsDataSource(install.retrofit.create(AlertsApi::class.java), install.network, install.authenticator))
        val deviceId = (install.organizationDevices.getCurrent() as Success).value.id
        val alert = ActivityRecord(0, Sensor.SOUND, 96.5f, 1_700_000_000_000, deviceId, null)

        val sent = requests
        // Without a purchase, add fails with PremiumError and the request count is unchanged, so
        // the premium gate is checked before anything is sent.
        assertEquals(Failure(PremiumError), alerts.add(alert))
        assertEquals(sent, requests)

        paid()
        assertTrue(alerts.add(alert) is Success)
        val page = (alerts.get(0, deviceId, null, null, 1, null) as Success).value
        assertEquals(1, page.count)
        // The listed alert equals the one sent except for its id, which the backend assigns.
        assertEquals(alert.copy(id = page.items.single().id), page.items.single())
    }

    @Test
    fun deviceRecordIsRenamedWhenPaid() = runBlocking {
        val install = Install("first").apply { register() }
        val devices = DeviceRepository(DeviceDataSource(install.retrofit.create(DeviceApi::class.java), install.network, install.authenticator))
        // paid() runs before any device-record call is made.
        paid()

        val record = (devices.getApiDevice() as Success).value
        // The backend's record for this install uses the stored device id as its uniqueId.
        assertEquals(install.store.deviceId.toString(), record.uniqueId)
        record.name = "Pixel"
        assertEquals("Pixel", (devices.modifyApiDevice(record) as Success).value.name)
    }

    @Test
    fun reportIsStoredAndListedForItsPeriod() = runBlocking {
        val install = Install("first").apply { register() }
        val reports = RaportsRepository(RaportsDataSource(install.retrofit.create(RaportsApi::class.java), install.network, install.authenticator))
        val device = (install.organizationDevices.getCurrent() as Success).value
        val raport = Raport(1_700_000_000_000, 1_700_000_600_000, 72.5f, 91f, 110f, 40.1f,
            arrayListOf(ValueWithTime(85, 420_000)), device.id, device.name)

        // add returns the stored report, which must equal the one sent.
        assertEquals(raport, (reports.add(raport) as Success).value)
        // This period query lists exactly the stored report. The next one, with another bound and
        // the other bound null, lists nothing.
        val page = (reports.get(0, device.id, "2023-11-14T23:00:00Z", "2023-11-14T22:00:00Z", 1, null) as Success).value
        assertEquals(listOf(raport), page.items)
        assertTrue((reports.get(0, device.id, "2023-11-14T22:05:00Z", null, 1, null) as Success).value.items.isEmpty())
    }

    @Test
    fun globalAlertsReachTheOrganizationsDevices() = runBlocking {
        val install = Install("first").apply { register() }
        val organizations = OrganizationsRepository(
            OrganizationsDataSource(install.retrofit.create(OrganizationsApi::class.java), install.network, install.authenticator))
        val alert = DeviceAlert(85f, null, 30000L, Sensor.SOUND)

        // Saves the organization with one global alert. The install's current device then carries
        // the same alert list.
        val saved = organizations.update(Organization(install.organizationId(), "Plant", listOf(alert))) as Success
        assertEquals("Plant", saved.value.name)
        assertEquals(listOf(alert), (install.organizationDevices.getCurrent() as Success).value.alerts)
    }

    @Test
    fun pendingApplicationIsListedAndAcceptedAsAMember() = runBlocking {
        val admin = Install("first").apply { register() }
        val applicant = Install("second").apply { register() }
        val organizationId = admin.organizationId()
        // The applicant applies through the API directly and synchronously; the response is not
        // checked.
        applicant.retrofit.create(OrganizationApplicationsApi::class.java).add(ApplicationRequest(organizationId)).execute()

        val applications = OrganizationApplicationsRepository(OrganizationApplicationsDataSource(
            admin.retrofit.create(OrganizationApplicationsApi::class.java), admin.network, admin.authenticator))
        val members = UserOrganizationsRepository(UserOrganizationsDataSource(
            admin.retrofit.create(UserOrganizationsApi::class.java), admin.network, admin.authenticator))
        val application = (applications.getAllForOrganization(organizationId) as Success).value.single()

        val own = (members.getAllForOrganization(organizationId) as Success).value.single()
        // The new membership copies the admin's own entry with id 0, the applicant's user id and
        // only READ_DATA. Once accepted, the pending application is gone, and delete returns the
        // removed id.
        val accepted = members.add(own.copy(id = 0, userId = application.userId, permissions = listOf(Permission.READ_DATA))) as Success
        assertEquals(listOf(Permission.READ_DATA), accepted.value.permissions)
        assertTrue((applications.getAllForOrganization(organizationId) as Success).value.isEmpty())
        assertEquals(accepted.value.id, (members.delete(accepted.value.id) as Success).value)
    }

    @Test
    fun callsFailBeforeSendingWhenOfflineOrUnregistered() = runBlocking {
        // A network handler that reports no connection gives NetworkUnavailable. An install that
        // never registered gives Unauthenticated. Neither sends a request, so the count stays at
        // 0.
        val offline = Install("first", object : NetworkHandler { override fun isConnected() = false })
        assertEquals(Failure(NetworkUnavailable), offline.organizationDevices.getAll())
        val unregistered = Install("second")
        assertEquals(Failure(Unauthenticated), unregistered.organizationDevices.getAll())
        assertEquals(0, requests)
    }

    @Test
    fun tokenTheBackendDoesNotKnowMeansUnregistered() = runBlocking {
        val install = Install("first")
        // Writes a token the backend has never issued straight into the preferences. The backend
        // rejects it, and the repository reports it as Unregistered.
        install.store.prefs.edit().putString("current_logged_in_trainer_token", "unknown").commit()
        assertEquals(Failure(Unregistered), install.organizationDevices.getCurrent())
    }
}
