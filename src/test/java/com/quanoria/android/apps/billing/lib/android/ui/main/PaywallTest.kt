package com.quanoria.android.apps.billing.lib.android.ui.main

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.billing.model.FeatureBundle
import app.res.billing.BillingCallback
import app.res.billing.BillingDrawables
import billing.BillingLib
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.billing.lib.android.model.data.Icon
import com.quanoria.android.apps.billing.lib.android.model.data.MFeature
import com.quanoria.android.apps.billing.lib.android.ui.feature.BillingFeatureFragment
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import item.FeatureItem
import org.junit.After
import w4.SharedDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paywall.showPaywall
import products.BillingProducts
import standin.billing.StandInBillingClient

/** The paywall as the app opens it: the billing stand-in's plans and prices, unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts with empty stores: the stores are kept per name for the process.
        synchronized(SharedDataStore.lock) { SharedDataStore.instances.clear() }
        LifecycleManagerImpl.instance = LifecycleManagerImpl(app)
        StandInBillingClient.install()
        // The app's features are one row, "Reports"; the paywall adds its own rows around it.
        BillingControllerImpl.instance =
            BillingControllerImpl(BillingProducts.productIds, BillingCallback({
                FeatureBundle(listOf(MFeature("Reports", "All reports", Icon(BillingDrawables.ad_off_24px))))
            }, 0))
        BillingLib.instance = BillingLib()
        idle()
    }

    @After
    fun tearDown() {
        BillingControllerImpl.instance = null
        BillingLib.instance = null
        LifecycleManagerImpl.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** showPaywall from a screen, then the full-screen activity it starts. */
    private fun openPaywall(): FullscreenActivity {
        // A plain host screen; showPaywall only starts the full-screen activity, which is then
        // built from the recorded intent.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        showPaywall(screen, "HistoryReports")
        idle()
        // The paywall's fragment class and its arguments travel as the "fragmentClass" and
        // "arguments" extras.
        val intent: Intent = requireNotNull(shadowOf(screen).nextStartedActivity)
        @Suppress("DEPRECATION")
        val args = intent.extras!!.get("arguments") as Bundle
        assertEquals(BillingFragment::class.java, @Suppress("DEPRECATION") intent.extras!!.get("fragmentClass"))
        assertEquals("HistoryReports", args.getString("sourceName"))
        val paywall = Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup().get()
        idle()
        return paywall
    }

    /** The paywall's view model once its derived states have followed the loaded offers. */
    private fun FullscreenActivity.paywallViewModel(): BillingViewModel {
        val viewModel = billingFragment().viewModel
        // The list is never used: reading the three properties is the point, so they exist before
        // idle lets them follow the loaded offers.
        listOf(viewModel.paywallState, viewModel.isAnnualBadgeVisible, viewModel.monthlyBadgeVisible)
        idle()
        return viewModel
    }

    private fun FullscreenActivity.billingFragment() =
        supportFragmentManager.fragments.filterIsInstance<BillingFragment>().single()

    @Test
    fun thePaywallShowsTheStorePlansUnpaid() {
        val viewModel = openPaywall().paywallViewModel()

        val bundle = viewModel.offersFlow.value!!.getOrThrow()
        assertEquals(3.99, bundle.monthly.price, 1e-9)
        assertEquals(29.99, bundle.annual.price, 1e-9)
        // Unpaid: nothing held, no badge, the purchase button is open for the chosen (annual) plan.
        assertEquals(false, viewModel.statusFlow.value!!.getOrThrow())
        assertFalse(viewModel.isAnnualBadgeVisible.value)
        assertFalse(viewModel.monthlyBadgeVisible.value)
        assertTrue(viewModel.buttonFlow.value)
        // The price texts carry the store's prices; only the annual plan has a trial, and its title names it.
        val state = viewModel.paywallState.value
        // The price text is the message, so a failure shows what was rendered.
        assertTrue(state.monthlyPrice!!, state.monthlyPrice!!.contains("3") && state.monthlyPrice!!.contains("month"))
        assertTrue(state.annualPrice!!, state.annualPrice!!.contains("29") && state.annualPrice!!.contains("year"))
        assertTrue(state.annualTitle!!, state.annualTitle!!.contains("7 days free"))
        assertEquals("Monthly", state.monthlyTitle)
        assertFalse(requireNotNull(BillingControllerImpl.instance).hasPremium)
    }

    @Test
    fun aPurchaseTheStoreReportsTurnsThePaywallPaidAndThanksTheUser() {
        val paywall = openPaywall()
        val viewModel = paywall.paywallViewModel()

        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.annual)
        idle()

        assertEquals(true, viewModel.statusFlow.value!!.getOrThrow())
        // Only the held plan's badge shows: annual.
        assertTrue(viewModel.isAnnualBadgeVisible.value)
        // The annual plan is held: its purchase button is closed.
        assertFalse(viewModel.buttonFlow.value)
        // The view model's message reaches the screen through the base fragment as a success dialog.
        assertNotNull(paywall.supportFragmentManager.findFragmentByTag("SuccessMessage"))
        // Choosing the other plan opens the purchase again (a plan change).
        viewModel.startProcessing()
        idle()
        assertTrue(viewModel.buttonFlow.value)
    }

    @Test
    fun thePaywallListsRemoveAdsThenTheAppsFeatures() {
        val fragment = openPaywall().billingFragment()
        val features = fragment.childFragmentManager.fragments.filterIsInstance<BillingFeatureFragment>().single()

        @Suppress("UNCHECKED_CAST")
        val rows = features.viewModel.uiState.value as List<FeatureItem>
        // A header, "Remove ads", then the app's feature.
        assertEquals(3, rows.size)
    }

    @Test
    fun choosingTheMonthlyPlanKeepsThePurchaseOpenAndAPurchaseRunsTheStoreFlow() {
        val paywall = openPaywall()
        val viewModel = paywall.paywallViewModel()
        // From the annual default, startProcessing moves the choice to monthly.
        viewModel.startProcessing()
        idle()
        assertTrue(viewModel.isMonthlySelected.value)
        assertTrue(viewModel.buttonFlow.value)

        viewModel.openBillingFlow()
        idle()

        assertEquals(1, requireNotNull(StandInBillingClient.current).flows.size)
        // The stand-in answers unpaid: the paywall stays unpaid.
        assertEquals(false, viewModel.statusFlow.value!!.getOrThrow())
        assertNotNull(viewModel.offersFlow.value)
    }
}
