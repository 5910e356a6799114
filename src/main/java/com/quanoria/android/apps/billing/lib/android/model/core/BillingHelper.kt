/*
 * Wraps a Google Play BillingClient, obtained through a connector, to query subscription product
 * details and owned purchases, acknowledge purchases and launch the purchase or replacement flow.
 * Each suspend method first waits for the client, then turns a callback-based store call into a
 * suspension with CompletableDeferred. It checks the store's result with requireSuccess and wraps
 * everything in a Result, so failures come back as values. onPurchasesUpdated queries purchases,
 * acknowledges each one, queries again and hands the fresh list to onPurchasesChanged. Purchase
 * lists are narrowed by filter to those holding one of productIds.
 */
package com.quanoria.android.apps.billing.lib.android.model.core

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import billing.MOffer as Offer
import checks.isPurchased
import checks.requireSuccess
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams as BillingOptions
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails as StoreProduct
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as SubscriptionOffer
import com.android.billingclient.api.BillingResult as StoreResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

internal class BillingHelper(context: Context, val productIds: Set<String>, val options: BillingOptions) {

    /** Gets the purchases after each refresh that a purchase update starts. */
    var onPurchasesChanged: (List<Purchase>) -> Unit = {}

    /**
     * The holder is given this helper itself, and every store call below waits on its
     * awaitBillingClient.
     */
    val connector = BillingClientHolderImpl(context = context, helper = this)

    // Keeps the purchases that hold one of this app's products.
    val filter: (Purchase) -> Boolean = { purchase -> purchase.products.any { it in productIds } }

    suspend fun acknowledgePurchase(purchase: Purchase): Result<Unit> = runCatching {

        // A purchase that is not purchased or is already acknowledged returns a successful Result
        // without any store call, so acknowledging a whole list again is cheap.
        if (!purchase.isPurchased() || purchase.isAcknowledged) return@runCatching

        val client = connector.awaitBillingClient().getOrThrow()

        val token: String? = purchase.purchaseToken

        if (token == null) throw IllegalArgumentException("Purchase token must be set")

        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()

        val deferred = CompletableDeferred<StoreResult>()

        // The callback completes the deferred and await suspends until the store answers; a
        // non-success result then throws inside runCatching and becomes a failure.
        client.acknowledgePurchase(params) { result -> deferred.complete(result) }

        deferred.await().requireSuccess()
    }

    suspend fun getProductDetailsList() = runCatching {

        val client = connector.awaitBillingClient().getOrThrow()

        // Each id becomes one SUBS product, so one-time products are never queried here.
        val productList = productIds.map { productId ->

            val product = QueryProductDetailsParams.Product.newBuilder()

            product.setProductId(productId)

            product.setProductType(BillingClient.ProductType.SUBS)

            product.build()
        }

        val builder = QueryProductDetailsParams.newBuilder()

        // An empty productIds set makes the builder throw here, before the query reaches the
        // client.
        builder.setProductList(productList)

        val params = builder.build()

        val deferred = CompletableDeferred<Pair<BillingResult, List<ProductDetails>>>()

        client.queryProductDetailsAsync(params) { result, products -> deferred.complete(result to products) }

        val response = deferred.await()

        response.first.requireSuccess()

        val output = response.second

        // Partial answers fail the whole call: with 3 ids and only 2 details returned, for example
        // because one id is unknown to the store, no list is returned.
        if (output.size != productIds.size) throw IllegalStateException("productList size does not match dataSet size")

        output
    }

    suspend fun getPurchases(): Result<List<Purchase>> = runCatching {

        val client = connector.awaitBillingClient().getOrThrow()

        val queryBuilder = QueryPurchasesParams.newBuilder()

        queryBuilder.setProductType(BillingClient.ProductType.SUBS)

        val params = queryBuilder.build()

        val deferred = CompletableDeferred<Pair<BillingResult, List<Purchase>>>()

        client.queryPurchasesAsync(params) { result, purchases -> deferred.complete(result to purchases) }

        val purchasesResult = deferred.await()

        purchasesResult.first.requireSuccess()

        // Purchases of products outside productIds are dropped here.
        purchasesResult.second.toList().filter { purchase ->

            filter(purchase)
        }
    }

    fun onPurchasesUpdated(result: StoreResult) {

        // Response code 0 is the OK code, so cancellations and errors start no refresh.
        if (result.responseCode == 0) {

            // This throws if no lifecycle manager instance has been set.
            val lifecycleManager = requireNotNull(LifecycleManagerImpl.instance)

            // Running in the process lifecycle scope lets the refresh outlive the activity that
            // launched the flow.
            lifecycleManager.processLifecycle.lifecycleScope.launch {

                // If this first query fails, nothing is acknowledged; the result of each
                // acknowledgement is ignored.
                getPurchases().getOrNull()?.forEach { purchase ->

                    acknowledgePurchase(purchase = purchase)
                }

                // The second query lets the listener see the updated acknowledgement state; if it
                // fails, the listener is not called.
                getPurchases().getOrNull()?.let(onPurchasesChanged)
            }
        }
    }

    suspend fun showBillingFlow(
        activity: FragmentActivity,
        productDetails: StoreProduct,
        presence: SubscriptionOffer,
        offer: Offer?,
    ): Result<Unit> = runCatching {

        val client = connector.awaitBillingClient().getOrThrow()

        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()

        // The builder also takes a one-time offer's token, if the product has one.
        productParamsBuilder.setProductDetails(productDetails)

        val offerToken = presence.offerToken

        // An empty or null offer token is rejected before any builder is built.
        if (TextUtils.isEmpty(offerToken)) throw IllegalArgumentException("offerToken can not be empty")

        productParamsBuilder.setOfferToken(offerToken)

        // build() requires the ProductDetails and, for a subscription, the offer token; the empty
        // check above has already rejected an empty one.
        val productParamsList = listOf(productParamsBuilder.build())

        val flowBuilder = BillingFlowParams.newBuilder()

        // Without update params the flow is an initial purchase.
        flowBuilder.setProductDetailsParamsList(ArrayList(productParamsList))

        // With no offer, or an offer without a purchase, the flow stays an initial purchase.
        val oldPurchase = offer?.purchase

        // Replaces the currently owned subscription with the selected one
        if (oldPurchase != null) {

            val purchaseToken = oldPurchase.purchaseToken

            var hasOldPurchase = true

            // TextUtils.isEmpty(null) is true, so hasOldPurchase turns false only when the old
            // purchase token is empty.
            if (TextUtils.isEmpty(purchaseToken) && TextUtils.isEmpty(null)) hasOldPurchase = false

            val noExternalTransactionId = TextUtils.isEmpty(null)

            // Because no external transaction id is passed, the outcome rests on the token: an
            // empty token makes hasOldPurchase false, and the next check throws.
            if (hasOldPurchase && !noExternalTransactionId) {

                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }

            if (!hasOldPurchase && noExternalTransactionId) {

                throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
            }

            val updateBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder()

            updateBuilder.setOldPurchaseToken(purchaseToken)

            flowBuilder.setSubscriptionUpdateParams(updateBuilder.build())
        }

        // Success here means only that the flow was launched; the purchase itself is reported
        // later through purchase updates.
        val result = client.launchBillingFlow(activity, flowBuilder.build())

        result.requireSuccess()
    }
}
