package com.quanoria.android.apps.billing.lib.android.model.core

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.billing.SubscriptionManager
import app.billing.model.FeatureBundle
import app.res.billing.BillingCallback
import app.res.billing.PurchaseStateListener
import billing.Billing
import billing.BillingLib
import billing.SubscriptionState
import com.android.billingclient.api.Purchase
import com.quanoria.android.apps.billing.lib.android.model.data.MSubscriptionState
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import products.BillingProducts
import standin.billing.StandInBillingClient

/** The one premium state: fed by the purchases the store reports, read under all its names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingStateTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var controller: BillingControllerImpl
    private val store get() = requireNotNull(StandInBillingClient.current)

    @Before
    fun setUp() {
        LifecycleManagerImpl.instance = LifecycleManagerImpl(app)
        StandInBillingClient.install()
        controller = BillingControllerImpl(BillingProducts.productIds, BillingCallback({ FeatureBundle(emptyList()) }, 0))
        BillingControllerImpl.instance = controller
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

    /**
     * A paid user must have premium on the controller, no ads in BillingLib, and a subscription on
     * each of the other three views.
     */
    private fun assertPremium(expected: Boolean) {
        assertEquals(expected, controller.hasPremium)
        assertEquals(!expected, requireNotNull(BillingLib.instance).isAdsAllowed())
        assertEquals(expected, requireNotNull(Billing.instance).isSubscribed())
        assertEquals(expected, requireNotNull(SubscriptionState.instance).hasSubscription())
        assertEquals(expected, requireNotNull(SubscriptionManager.instance).hasSubscription())
    }

    @Test
    fun aPurchaseAttemptRunsTheFlowAndEndsUnpaid() {
        val bundle = runBlocking { controller.getSubscriptionBundle() }.getOrThrow()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity just built must be the one the lifecycle manager reports as current.
        assertEquals(activity, requireNotNull(LifecycleManagerImpl.instance).currentActivity)

        runBlocking { controller.launchBillingFlow(bundle.monthly.source, null) }.getOrThrow()
        idle()

        // The store records exactly one flow but never reports a purchase, so the user stays
        // unpaid.
        assertEquals(1, store.flows.size)
        assertPremium(false)
    }

    @Test
    fun theStoreOffersTheAnnualPlanWithItsTrialAndTheMonthlyPlan() {
        val bundle = runBlocking { controller.getSubscriptionBundle() }.getOrThrow()

        assertEquals(MSubscriptionState.FreeTrialAvailable, bundle.annual.state)
        assertEquals(7, bundle.annual.numberOfFreeTrialDays)
        assertEquals(29.99, bundle.annual.price, 1e-9)
        // The annual plan's monthly price is its yearly price divided by 12, so 29.99 / 12 ≈
        // 2.499.
        assertEquals(29.99 / 12, bundle.annual.priceMonthly, 1e-9)
        assertEquals(MSubscriptionState.PurchaseAvailable, bundle.monthly.state)
        assertEquals(3.99, bundle.monthly.priceMonthly, 1e-9)
        assertEquals("EUR", bundle.monthly.currency.currencyCode)
        assertPremium(false)
    }

    @Test
    fun aReportedPurchaseIsAcknowledgedAndUnlocksEveryGate() {
        var changes = 0
        controller.purchaseListeners.add(object : PurchaseStateListener {
            override fun onPurchaseStateChanged() {
                changes++
            }
        })

        store.reportPurchase(BillingProducts.monthly)
        idle()

        // After a reported purchase and an idle looper, every view reads premium, listeners were
        // notified, and every purchase is acknowledged.
        assertPremium(true)
        assertTrue(changes > 0)
        assertTrue(controller.purchases.all { it.isAcknowledged })
        val bundle = runBlocking { controller.getSubscriptionBundle() }.getOrThrow()
        assertEquals(MSubscriptionState.Purchased, bundle.monthly.state)
        // Once monthly is bought, its state is Purchased and annual offers a plan change.
        assertEquals(MSubscriptionState.ChangePlanAvailable, bundle.annual.state)
    }

    @Test
    fun restoringFindsAPurchaseBoughtBefore() {
        store.reportPurchase(BillingProducts.annual)
        // Clears the controller's purchases while the store keeps the annual one, so only
        // restorePurchases can bring premium back.
        controller.updatePurchases(emptyList())
        assertPremium(false)

        runBlocking { controller.restorePurchases() }.getOrThrow()

        assertPremium(true)
    }

    @Test
    fun aPendingPurchaseOrAnotherAppsProductIsNotPremium() {
        // Neither state 4 on this app's product nor state 0 on a product outside BillingProducts
        // gives premium; state 0 on the annual product does.
        controller.updatePurchases(listOf(purchase(BillingProducts.monthly, state = 4)))
        assertPremium(false)

        controller.updatePurchases(listOf(purchase("other_product", state = 0)))
        assertPremium(false)

        controller.updatePurchases(listOf(purchase(BillingProducts.annual, state = 0)))
        assertPremium(true)
    }

    /**
     * Builds a store purchase from JSON with a product id, a purchase state and a token derived
     * from the product id.
     */
    private fun purchase(productId: String, state: Int) = Purchase(
        JSONObject().put("productId", productId).put("purchaseState", state).put("purchaseToken", "t-$productId").toString(),
        "",
    )
}
