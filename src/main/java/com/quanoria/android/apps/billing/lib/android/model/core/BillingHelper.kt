package com.quanoria.android.apps.billing.lib.android.model.core

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import bridge.Bridge
import callbacks.ProductDetailsCallback
import checks.isAllowed
import checks.isPurchased
import checks.requireSuccess
import com.android.billingclient.api.Purchase
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.google.android.gms.internal.play_billing.zzbe
import com.google.android.gms.internal.play_billing.zzco
import config.BillingOptions
import filters.PurchaseFilter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import ktx.queryPurchases
import app.billing.model.Offer
import params.ParamsBuilder
import params.ProductQuery
import params.RequestParams
import query.PurchaseQueryBuilder
import store.ProductBuilder
import store.ProductParams
import store.ProductQueryResult
import store.StoreProduct
import store.StoreResult
import store.SubscriptionOffer
import store.UpdateParams
import store.UpdateParamsBuilder

internal class BillingHelper(context: Context, val productIds: Set<String>, val options: BillingOptions) {

    val connector = BillingClientHolderImpl(context = context, helper = this)

    val filter = PurchaseFilter(8)

    suspend fun acknowledgePurchase(purchase: Purchase): Result<Unit> = runCatching {

        // Pending or already acknowledged purchases succeed without a store call, so repeating
        // this for the same purchase is harmless.
        if (!purchase.isPurchased() || purchase.isAcknowledged) return@runCatching

        val client = connector.awaitBillingClient().getOrThrow()

        val token: String? = purchase.purchaseToken

        // The token is declared nullable, so a missing one fails this call's Result rather than
        // reaching the client.
        if (token == null) throw IllegalArgumentException("Purchase token must be set")

        val params = RequestParams(3)

        params.purchaseToken = token

        val deferred = CompletableDeferred<StoreResult>()

        val listener = Bridge(6, false)

        listener.value = deferred

        client.acknowledgePurchase(params, listener)

        // Suspends until the listener completes the deferred; a non-success response code becomes
        // a failed Result.
        deferred.await().requireSuccess()
    }

    suspend fun getProductDetailsList() = runCatching {

        val client = connector.awaitBillingClient().getOrThrow()

        val productList = productIds.map { productId ->

            val product = ProductBuilder()

            product.productId = productId

            product.productType = "subs"

            product.build()
        }

        val builder = Bridge(7, false)

        builder.setProducts(productList)

        // An empty productIds set leaves the product list unset, so the query fails here before
        // reaching the client.
        if (builder.value as zzco<*>? == null) throw IllegalArgumentException("Product list must be set to a non empty list.")

        val params = ProductQuery(builder)

        val deferred = CompletableDeferred<ProductQueryResult>()

        val callback = ProductDetailsCallback(10, false)

        callback.deferred = deferred

        client.queryProductDetails(params, callback)

        val response = deferred.await()

        response.result.requireSuccess()

        val output = response.products

        // Fails when any requested id comes back without details, e.g. 3 ids but 2 results,
        // instead of returning a partial list.
        if (output.size != productIds.size) throw IllegalStateException("productList size does not match dataSet size")

        output
    }

    suspend fun getPurchases(): Result<List<Purchase>> = runCatching {

        val client = connector.awaitBillingClient().getOrThrow()

        val queryBuilder = PurchaseQueryBuilder(1)

        queryBuilder.productType = "subs"

        val params = RequestParams(queryBuilder)

        val purchasesResult = client.queryPurchases(params)

        purchasesResult.result.requireSuccess()

        // Only purchases accepted by the shared filter are returned to callers and acknowledged.
        purchasesResult.purchases.toList().filter { purchase ->

            purchase.isAllowed(filter)
        }
    }

    fun onPurchasesUpdated(result: StoreResult) {

        // Only response code 0 triggers a refresh; other codes are ignored.
        if (result.responseCode == 0) {

            // Throws if the lifecycle manager has not been created yet, since the refresh needs
            // its process scope.
            val lifecycleManager = requireNotNull(LifecycleManagerImpl.instance)

            // Runs in the process lifecycle scope so acknowledgement is not tied to any activity;
            // failures inside each step are held in a Result and not rethrown.
            lifecycleManager.processLifecycle.lifecycleScope.launch {

                getPurchases().getOrNull()?.forEach { purchase ->

                    acknowledgePurchase(purchase = purchase)
                }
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

        val productParamsBuilder = ParamsBuilder(10, false)

        productParamsBuilder.details = productDetails

        if (productDetails.oneTimeOffer() != null) {

            val oneTimeToken = productDetails.oneTimeOffer()!!.offerToken

            if (oneTimeToken != null) productParamsBuilder.option = oneTimeToken
        }

        val offerToken = presence.offerToken

        // Checked before the builder is used, so an empty token stops the flow before
        // launchBillingFlow.
        if (TextUtils.isEmpty(offerToken)) throw IllegalArgumentException("offerToken can not be empty")

        // Overwrites any one-time offer token set above, so the subscription offer token always
        // wins.
        productParamsBuilder.option = offerToken

        zzbe.zzc(productParamsBuilder.details as StoreProduct?, "ProductDetails is required for constructing ProductDetailsParams.")

        if ((productParamsBuilder.details as StoreProduct).subscriptionOffers != null) {

            // Subscription products must carry an offer token; the empty check above has already
            // rejected an empty one.
            zzbe.zzc(productParamsBuilder.option as String?, "offerToken is required for constructing ProductDetailsParams for subscriptions.")
        }

        val productParamsList = listOf(ProductParams(productParamsBuilder))

        val flowBuilder = ParamsBuilder(9, false)

        val initialUpdate = UpdateParamsBuilder(0)

        initialUpdate.isInitial = true

        flowBuilder.option = initialUpdate

        flowBuilder.details = ArrayList(productParamsList)

        val oldPurchase = offer?.purchase

        // Replaces the currently owned subscription with the selected one
        if (oldPurchase != null) {

            val purchaseToken = oldPurchase.purchaseToken

            var hasOldPurchase = true

            // The second isEmpty(null) is always true, so the old purchase counts as missing only
            // when its token is empty.
            if (TextUtils.isEmpty(purchaseToken) && TextUtils.isEmpty(null)) hasOldPurchase = false

            // Always true here, so with an old purchase present neither check below throws, and
            // the update carries only the old token.
            val noExternalTransactionId = TextUtils.isEmpty(null)

            if (hasOldPurchase && !noExternalTransactionId) {

                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }

            if (!hasOldPurchase && noExternalTransactionId) {

                throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
            }

            val updateParams = UpdateParams()

            updateParams.oldPurchaseToken = purchaseToken

            val updateBuilder = UpdateParamsBuilder(0)

            updateBuilder.oldPurchaseToken = updateParams.oldPurchaseToken

            // This replaces the initial-purchase params set above, so a present old purchase turns
            // the flow into a subscription replacement.
            flowBuilder.option = updateBuilder
        }

        val result = client.launchBillingFlow(activity, flowBuilder.build())

        result.requireSuccess()
    }
}
