/*
 * Builds HistoryViewModel by hand: each repository sits on a Retrofit API whose OkHttp client adds
 * authentication from the same Authenticator and DeviceStore. The device is registered with the
 * backend before any repository is used. The library singletons LifecycleManagerImpl and
 * BillingControllerImpl are set before each test and cleared after it. The test buys, adds alerts
 * today and two days back, loads, and steps back two days.
 */
package com.fenvinia.sensor.ui.screen.history

import accountdata.SessionManager
import alertdata.AlertsDataSource
import android.app.Application
import android.os.Looper
import api.ApiBuilder
import app.billing.model.FeatureBundle
import app.context.ContextHolder
import app.di.AlertsRepositoryHolder
import app.net.json.GsonConverterFactory
import app.network.AuthenticationInterceptor
import app.preferences2.DeviceStore
import app.res.billing.BillingCallback
import auth.Authenticator
import backendstub.StandInServer
import com.fenvinia.sensor.framework.network.source.accounts.AccountsApi
import com.fenvinia.sensor.framework.network.source.alerts.AlertsApi
import com.fenvinia.sensor.framework.network.source.device.OrganizationDeviceApi
import com.fenvinia.sensor.framework.network.source.raport.RaportsApi
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.data.repository.raports.RaportsRepository
import com.melralor.sensorsound.core.domain.alert.ActivityRecord
import com.melralor.sensorsound.core.domain.sensor.Sensor
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import devicedata.OrganizationDeviceDataSource
import formatting.DisplayFormatter
import kotlinx.coroutines.runBlocking
import messages.MessageBuilder
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import products.BillingProducts
import raportdata.RaportsDataSource
import repository.AlertDao
import settings.AlertSettings
import standin.billing.StandInBillingClient
import text.TextProvider
import usecase.GetOrganizationDevices
import java.util.concurrent.TimeUnit
import start.settle

/** The history screen's view model against the stand-in backend, wired as the app's DI wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryViewModelTest {

    /**
     * A server per test on a free port, unlike the app-level tests that share port 8080.
     */
    private val server = StandInServer()
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A store on its own preferences file, "history", whose backend_url is set in start.
     */
    private val store = DeviceStore(RuntimeEnvironment.getApplication().getSharedPreferences("history", 0))
    private val authenticator = Authenticator(store)
    private val network = ContextHolder(RuntimeEnvironment.getApplication())
    private lateinit var alerts: AlertsRepository
    private lateinit var organizationDevices: OrganizationDeviceRepository
    private lateinit var viewModel: HistoryViewModel

    @Before
    fun start() {
        // Port 0 takes a free port; server.port() gives the one in use for the URL below.
        server.start(0)
        LifecycleManagerImpl.instance = LifecycleManagerImpl(context)
        StandInBillingClient.install()
        // Set after StandInBillingClient.install, so the controller is built with it already
        // installed.
        BillingControllerImpl.instance = BillingControllerImpl(BillingProducts.productIds, BillingCallback({ FeatureBundle(emptyList()) }, 0))
        // commit writes at once, so store.backendUrl below already reads this server's address.
        store.prefs.edit().putString("backend_url", "http://localhost:${server.port()}/").commit()
        val builder = ApiBuilder(16)
        // prepare runs before the fields are set, so it cannot replace them.
        builder.prepare()
        // The interceptor shares the authenticator that the repositories also get, so every call
        // carries the same credentials.
        builder.client = OkHttpClient.Builder().addInterceptor(AuthenticationInterceptor(authenticator, 0)).build()
        builder.converterFactories.add(GsonConverterFactory())
        builder.baseUrl = store.backendUrl
        val retrofit = builder.build()
        val accounts = AccountsRepository(SessionManager(retrofit.create(AccountsApi::class.java), network, authenticator), store)
        // Runs before any repository call, so the install is registered with this server first.
        runBlocking { accounts.registerDevice() }
        alerts = AlertsRepository(AlertsDataSource(retrofit.create(AlertsApi::class.java), network, authenticator))
        organizationDevices = OrganizationDeviceRepository(
            OrganizationDeviceDataSource(retrofit.create(OrganizationDeviceApi::class.java), network, authenticator))
        viewModel = HistoryViewModel(
            AlertsRepositoryHolder(alerts),
            RaportsRepository(RaportsDataSource(retrofit.create(RaportsApi::class.java), network, authenticator)),
            AlertDao(organizationDevices), GetOrganizationDevices(organizationDevices), DisplayFormatter(context),
            MessageBuilder(context), TextProvider(context), store, context, AlertSettings()
        )
    }

    @After
    fun stop() {
        server.stop()
        // Nulled so that no later test sees this test's instances.
        BillingControllerImpl.instance = null
        LifecycleManagerImpl.instance = null
    }


    private fun buy() {
        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        // Idle delivers the purchase callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun alert(volume: Float, timestamp: Long) = runBlocking {
        // The current device's id, so the alert belongs to the device the view model lists.
        val device = (organizationDevices.getCurrent() as Success).value
        alerts.add(ActivityRecord(0, Sensor.SOUND, volume, timestamp, device.id, null)) as Success
    }

    @Test
    fun showsTheAlertsOfTheChosenDayOnly() {
        buy()
        val now = System.currentTimeMillis()
        alert(95f, now)
        // Two days back, out of today's list until the view model steps back.
        alert(88f, now - TimeUnit.DAYS.toMillis(2))

        viewModel.loadData()
        // Both values must be present before the alerts are compared.
        settle { viewModel.alerts.value != null && viewModel.deviceFilters.value != null }

        val today = viewModel.alerts.value!!
        assertEquals(1, today.size)
        assertEquals(DisplayFormatter(context).formatLevel(95f), today.single().value)
        assertEquals(viewModel.devices.single().name, today.single().device)
        // The chart shows the same single alert of the day.
        assertEquals(1, viewModel.chartAlerts.value!!.size)

        viewModel.onPreviousDay()
        viewModel.onPreviousDay()
        // Two steps back reach the day of the 88 dB alert.
        settle { viewModel.alerts.value?.singleOrNull()?.value == DisplayFormatter(context).formatLevel(88f) }
        assertEquals(DisplayFormatter(context).formatLevel(88f), viewModel.alerts.value!!.single().value)
    }
}
