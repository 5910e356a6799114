/*
 * Sets up the process once at start: it builds the dependency component, hooks into the lifecycle
 * host, then initializes tracking, billing, recommendations and ads in a fixed order. Each step is
 * guarded by a require check on a shared singleton, so a second setup throws. The ad mode comes
 * from whether billing allows ads, and a purchase listener keeps it current afterwards. Device
 * registration runs in the background on an IO coroutine.
 */
package com.fenvinia.sensor.ui

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.multidex.MultiDex

import app.di2.ComponentInitializer
import app.di2.ScreenComponent

import app.res.billing.BillingCallback

import app.ui.components.SwitchLambda

import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.main.AdvertManager
import com.quanoria.android.apps.ads.lib.android.main.AdvertSettings
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewer
import com.quanoria.android.apps.ads.lib.android.rewarded.RewardedDispatcher
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.firebase.manager.lib.android.FirebaseManagerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppHost
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartSkipped
import com.quanoria.android.apps.lifecycle.manager.lib.android.CallAfterMoreImportantActions
import com.quanoria.android.apps.lifecycle.manager.lib.android.SuspendFragmentAction
import com.quanoria.android.apps.recommendation.lib.android.RecommendationViewerImpl
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

import actions.PremiumClickAction

import ads.AdsConfigBuilder

import analytics.Analytics

import billing.BillingLib

import products.BillingProducts

import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository

import kotlin.LazyThreadSafetyMode
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import net.time4j.android.ApplicationStarter

class AndroidApplication : Application(), DefaultLifecycleObserver, SuspendFragmentAction {

    companion object {
        const val DEFAULT_INT = 0
    }

    lateinit var accountsRepository: AccountsRepository

    /**
     * Built on first access without locking, so the first read must come from one thread; onCreate
     * reads it first when fetching the repository.
     */
    val component: ScreenComponent by lazy(LazyThreadSafetyMode.NONE, ComponentInitializer(this, 17))

    /**
     * SupervisorJob keeps one failed child from cancelling the other coroutines in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Returns AppStartSkipped for every activity passed in.
     */
    override suspend fun handleFragment(fragment: FragmentActivity): Any {
        return AppStartSkipped
    }

    override fun onCreate() {
        super<Application>.onCreate()

        // The provider's result is cast, which throws ClassCastException if it is not an
        // AccountsRepository.
        accountsRepository = component.sensorDataProvider.get() as AccountsRepository

        val host = AppHost.instance
        // Throws if AppHost has no instance yet.
        requireNotNull(host).hook(this, CallAfterMoreImportantActions())

        // Tracking may be set up only once and only with a fresh instance
        val trackingLib = FirebaseManagerImpl()
        // Both checks throw IllegalArgumentException if tracking was set up before, so this block
        // cannot run twice.
        require(trackingLib != Analytics.trackingLib) { "Initialize with a new instance" }
        require(!Analytics.initialized) { "Firebase already initialized" }
        Analytics.initialized = true
        Analytics.trackingLib = trackingLib

        val billingListener = SwitchLambda(this, 4)
        val productIds = BillingProducts.productIds
        // The purchase listener is attached only after the controller exists; requireNotNull
        // throws if either singleton is still null.
        require(BillingLib.instance == null) { "Billing lib already initialized" }
        BillingLib.instance = BillingLib()
        BillingControllerImpl.instance = BillingControllerImpl(productIds, BillingCallback(billingListener, 0))
        requireNotNull(BillingLib.instance)
        requireNotNull(BillingControllerImpl.instance).purchaseListeners.add(purchaseListener)

        val rewardedDispatcher = RewardedDispatcher(4)
        require(RecommendationViewerImpl.instance == null) { "Recommendation lib already initialized" }
        RecommendationViewerImpl.instance = RecommendationViewerImpl(rewardedDispatcher)

        val billingLib = requireNotNull(BillingLib.instance)
        // For example, if billing reports ads allowed, ads run in Release mode; otherwise they run
        // in NoAds.
        val mode = if (billingLib.isAdsAllowed()) AdvertViewer.Mode.Release else AdvertViewer.Mode.NoAds

        val advertConfig = AdsConfigBuilder().apply {
            testDeviceIds = ArrayList()
            bannerId = "ca-app-pub-0000000000000000/0000000001"
            rewardedId = "ca-app-pub-0000000000000000/0000000002"
            firstNativeBannerId = "ca-app-pub-0000000000000000/0000000003"
            interstitialId = "ca-app-pub-0000000000000000/0000000004"
            secondNativeBannerId = "ca-app-pub-0000000000000000/0000000003"
            adFrequency = 8
            premiumClickAction = PremiumClickAction(24)
            loadTimeout = 2.toDuration(DurationUnit.SECONDS)
            refreshInterval = 30.toDuration(DurationUnit.SECONDS)
        }.build()

        // Checked before adManager is assigned below, so a second configuration is refused.
        require(AdvertHelper.adManager == null) { "Ads already configured" }
        Analytics.trackingLib.registerUserProperties("IsConsentGiven", "IsPrivacyRequired")
        // Must be set before requireConfig is called next.
        AdvertHelper.adConfig = AdvertSettings(mode, advertConfig)
        val requestConfiguration = RequestConfiguration.Builder()
        // Test devices are registered only in test mode
        if (AdvertHelper.requireConfig().isTestMode()) {
            requestConfiguration.setTestDeviceIds(AdvertHelper.requireConfig().config.testDeviceIds)
        }
        // The request configuration is applied before AdvertManager is created.
        MobileAds.setRequestConfiguration(requestConfiguration.build())
        AdvertHelper.adManager = AdvertManager()
        val showingAds = AdvertHelper.requireConfig().isShowingAds()
        // Records the starting ad state as a user property; the purchase listener updates it
        // later.
        Analytics.trackingLib.setUserProperty(showingAds, "ShowingAds")

        scope.launch {
            // onCreate does not wait for registration to finish.
            accountsRepository.registerDevice()
        }

        ApplicationStarter.initialize(this, true)
    }

    /**
     * Initialized at construction, before onCreate runs, so it is non-null when added to the
     * purchase listeners.
     */
    private val purchaseListener = PurchaseAdsListener()

}
