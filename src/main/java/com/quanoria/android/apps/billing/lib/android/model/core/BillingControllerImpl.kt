package com.quanoria.android.apps.billing.lib.android.model.core

import android.content.Context
import app.res.billing.PurchaseStateListener
import com.android.billingclient.api.Purchase
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps the one premium state of the app: the subscriptions of [productIds] that the store
 * reports as purchased. Every premium check reads [hasPremium].
 */
class BillingControllerImpl(
    val productIds: Set<String>,
    /** Gives the paywall the app's premium features. */
    val provider: (Context) -> Any?,
) {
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

    fun isSubscribed(): Boolean = hasPremium

    fun hasSubscription(): Boolean = hasPremium

    /** Takes the store's current purchases and tells the listeners. */
    fun updatePurchases(current: List<Purchase>) {
        purchases = current
        purchaseListeners.forEach { it.onPurchaseStateChanged() }
    }

    companion object {
        @JvmStatic
        var instance: BillingControllerImpl? = null
    }
}
