package com.quanoria.android.apps.billing.lib.android.model.core

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.billing.model.FeatureBundle
import app.res.billing.PurchaseStateListener
import billing.MOffer
import billing.MSubscription
import billing.MSubscriptionBundle
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.quanoria.android.apps.billing.lib.android.model.data.MSubscriptionState
import com.quanoria.android.apps.billing.lib.android.model.invitation.InvitationManagerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import datastore.DataStoreProvider
import java.time.Period
import java.util.Currency
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.launch

/**
 * Keeps the one premium state of the app: the subscriptions of [productIds] that the store
 * reports as purchased. Every premium check reads [hasPremium].
 */
class BillingControllerImpl(
    val productIds: Set<String>,
    /** Gives the paywall the app's premium features. */
    val provider: (Context) -> FeatureBundle,
) {
    /** Offers the paywall at app start, at most as often as its table allows. */
    @JvmField
    val invitationManager = InvitationManagerImpl()

    /** The paywall sources stored by key in the billing library's data store. */
    val purchaseSourceStore = PurchaseSourceStore(
        DataStoreProvider.getDataStore(requireNotNull(LifecycleManagerImpl.instance).application, "billing-lib-android")
    )

    /** Told after every change of [purchases]; the ads listener and the paywall register here. */
    val purchaseListeners: MutableSet<PurchaseStateListener> = CopyOnWriteArraySet()

    /** The purchases of [productIds] that the store reported last; empty until it answers. */
    @Volatile
    var purchases: List<Purchase> = emptyList()
        private set

    /** True while the store reports a purchased (not pending) subscription of [productIds]. */
    @get:JvmName("hasPremium")
    val hasPremium: Boolean
        get() = purchases.any { purchase ->
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.products.any { it in productIds }
        }

    /**
     * isSubscribed and hasSubscription are other names for hasPremium.
     */
    fun isSubscribed(): Boolean = hasPremium

    fun hasSubscription(): Boolean = hasPremium

    /**
     * Declared after purchases and purchaseListeners, so a callback into updatePurchases finds
     * both already initialized.
     */
    private val helper = BillingHelper(
        requireNotNull(LifecycleManagerImpl.instance).application,
        productIds,
        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build(),
    ).also { it.onPurchasesChanged = ::updatePurchases }

    /**
     * Init blocks run in declaration order, so helper exists before the restore starts.
     */
    init {
        // A subscription bought earlier counts from the first answer of the store.
        requireNotNull(LifecycleManagerImpl.instance).processLifecycle.lifecycleScope.launch { restorePurchases() }
    }

    /** Takes the store's current purchases and tells the listeners when they changed. */
    fun updatePurchases(current: List<Purchase>) {
        // An equal list returns early, so listeners hear only real changes.
        if (current == purchases) return
        purchases = current
        // The set copies on write, so a listener may unregister itself while it is being told.
        purchaseListeners.forEach { it.onPurchaseStateChanged() }
    }

    /** Queries the owned subscriptions again, acknowledges them and takes them as the state. */
    suspend fun restorePurchases(): Result<List<Purchase>> =
        helper.getPurchases().onSuccess { current ->
            current.forEach { helper.acknowledgePurchase(it) }
            // Purchases are acknowledged before the state is updated; a failed query leaves the
            // state unchanged.
            updatePurchases(current)
        }

    /** The annual and monthly plans with their prices and states, each paired with its purchase. */
    suspend fun getSubscriptionBundle(): Result<MSubscriptionBundle> = runCatching {
        // If either query fails, the whole bundle fails.
        val products = helper.getProductDetailsList().getOrThrow()
        val current = helper.getPurchases().getOrThrow()
        // Loading the paywall also refreshes the shared premium state.
        updatePurchases(current)
        val offers = products.map { product ->
            val offers = requireNotNull(product.subscriptionOfferDetails) { "${product.productId} has no offers" }
            // An offer with a free trial goes first; the store lists only offers the user may take.
            val offer = offers.firstOrNull { it.pricingPhases.pricingPhaseList.any { phase -> phase.priceAmountMicros == 0L } }
                ?: offers.first()
            // Pairs each product with the purchase that lists its id, or with null.
            MOffer(product, offer, current.find { product.productId in it.products })
        }
        // Holding one plan turns the other plan into a plan change.
        val anyPurchased = offers.any { it.purchase != null }
        fun plan(period: String, months: Int): MSubscription {
            // The last pricing phase is the base price, and its period picks the plan. A missing
            // P1Y or P1M offer throws and fails the bundle.
            val offer = offers.first { it.offerDetails.pricingPhases.pricingPhaseList.last().billingPeriod == period }
            val phases = offer.offerDetails.pricingPhases.pricingPhaseList
            val base = phases.last()
            val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
            // Micros to units: 29990000 micros gives 29.99.
            val price = base.priceAmountMicros / 1_000_000.0
            val state = when {
                offer.purchase != null -> MSubscriptionState.Purchased
                // The order matters. A held plan is Purchased first, and a trial is offered only
                // when no plan is held.
                anyPurchased -> MSubscriptionState.ChangePlanAvailable
                trial != null -> MSubscriptionState.FreeTrialAvailable
                else -> MSubscriptionState.PurchaseAvailable
            }
            // Days are approximate, with a year counted as 365 and a month as 30: P1M gives 30,
            // P7D gives 7, and no trial gives 0.
            val trialDays = trial?.let { Period.parse(it.billingPeriod) }?.let { it.years * 365 + it.months * 30 + it.days } ?: 0
            // The price per month: 29.99 a year gives about 2.50.
            return MSubscription(price, price / months, Currency.getInstance(base.priceCurrencyCode), state, trialDays, offer)
        }
        MSubscriptionBundle(annual = plan("P1Y", 12), monthly = plan("P1M", 1))
    }

    /**
     * Opens the store's purchase flow for [offer] over the resumed activity; a purchased
     * [oldOffer] is replaced by it.
     */
    suspend fun launchBillingFlow(offer: MOffer, oldOffer: MOffer?): Result<Unit> {
        // Without a current activity the call fails at once instead of throwing.
        val activity = requireNotNull(LifecycleManagerImpl.instance).currentActivity
            ?: return Result.failure(IllegalStateException("No activity to show the billing flow"))
        return helper.showBillingFlow(activity, offer.productDetails, offer.offerDetails, oldOffer)
    }

    companion object {
        /**
         * Null until it is assigned, so readers must allow for null.
         */
        @JvmStatic
        var instance: BillingControllerImpl? = null
    }
}
