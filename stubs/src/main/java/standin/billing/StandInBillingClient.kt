// Stand-in for the Play Store behind Play Billing: offers the plans of BillingProducts and answers unpaid.
package standin.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.quanoria.android.apps.billing.lib.android.model.core.BillingClientHolderImpl
import org.json.JSONArray
import org.json.JSONObject
import products.BillingProducts

/**
 * A store that holds no payment: every purchase flow ends unpaid (USER_CANCELED). Only
 * [reportPurchase], a test's own call, makes it own a subscription.
 */
class StandInBillingClient(private val context: Context, private val listener: PurchasesUpdatedListener) : BillingClient() {
    private var state = ConnectionState.DISCONNECTED
    private val owned = mutableListOf<Purchase>()

    /** The purchase flows started, in order. */
    val flows = mutableListOf<BillingFlowParams>()

    override fun getConnectionState(): Int = state

    override fun isReady(): Boolean = state == ConnectionState.CONNECTED

    /**
     * Connects at once and calls the listener with OK before returning, unlike Play Billing, which
     * connects to the Play Store asynchronously and may answer with an error.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        state = ConnectionState.CONNECTED
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        state = ConnectionState.CLOSED
    }

    /**
     * The params are ignored, so every plan of BillingProducts comes back, whereas Play Billing
     * returns details only for the products listed in params.
     */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), plans())
    }

    /**
     * The params are ignored, so owned purchases come back whatever product type is asked for,
     * whereas Play Billing returns only purchases of the requested type.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned.toList())
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned.toList())
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val index = owned.indexOfFirst { it.purchaseToken == params.purchaseToken }
        if (index < 0) return listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED))
        val json = JSONObject(owned[index].originalJson).put("acknowledged", true)
        owned[index] = Purchase(json.toString(), "")
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    /** The flow runs, and no payment is taken: the store answers that the purchase was not made. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        flows += params
        // No purchase screen is shown, and onPurchasesUpdated runs before this method returns;
        // Play Billing shows the Play Store screen and reports the outcome later.
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        return result(BillingResponseCode.OK)
    }

    /** A test's own call: the store owns a paid subscription of [productId] and reports it. */
    fun reportPurchase(productId: String) {
        val json = JSONObject()
            .put("orderId", "standin-order-${owned.size + 1}")
            .put("packageName", context.packageName)
            .put("productId", productId)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", "standin-token-${owned.size + 1}")
            .put("acknowledged", false)
            .put("autoRenewing", true)
        val purchase = Purchase(json.toString(), "")
        owned += purchase
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
    }

    private fun plans(): List<ProductDetails> = BillingProducts.productIds.map { productId ->
        val annual = productId == BillingProducts.annual
        val base = phase(if (annual) 29_990_000L else 3_990_000L, if (annual) "P1Y" else "P1M", 1)
        val offers = JSONArray().put(offer(productId, null, JSONArray().put(base)))
        // The annual plan also has an offer that starts with a free week.
        if (annual) offers.put(offer(productId, "free-week", JSONArray().put(phase(0L, "P1W", 2)).put(base)))
        val json = JSONObject()
            .put("productId", productId)
            .put("type", ProductType.SUBS)
            .put("title", productId)
            .put("name", productId)
            .put("description", productId)
            .put("subscriptionOfferDetails", offers)
        // ProductDetails is built by the library from the store's JSON only.
        ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance(json.toString())
    }

    private fun offer(productId: String, offerId: String?, phases: JSONArray) = JSONObject()
        .put("basePlanId", productId)
        .apply { if (offerId != null) put("offerId", offerId) }
        .put("offerIdToken", "$productId:${offerId ?: "base"}")
        .put("offerTags", JSONArray())
        .put("pricingPhases", phases)

    private fun phase(micros: Long, period: String, recurrence: Int) = JSONObject()
        .put("priceAmountMicros", micros)
        .put("priceCurrencyCode", "EUR")
        .put("formattedPrice", "€%.2f".format(micros / 1_000_000.0))
        .put("billingPeriod", period)
        .put("recurrenceMode", recurrence)
        .put("billingCycleCount", if (recurrence == 2) 1 else 0)

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    private fun unsupported() = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    /**
     * Every feature, subscriptions included, is reported unsupported here, and the calls below all
     * answer FEATURE_NOT_SUPPORTED without acting, where Play Billing reports the features it
     * supports and carries out these calls.
     */
    override fun isFeatureSupported(feature: String): BillingResult = unsupported()
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = unsupported()
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = unsupported()
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = unsupported()
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(unsupported(), params.purchaseToken)
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) =
        listener.onAlternativeBillingOnlyTokenResponse(unsupported(), null)
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        listener.onExternalOfferReportingDetailsResponse(unsupported(), null)
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(unsupported(), null)
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        listener.onAlternativeBillingOnlyAvailabilityResponse(unsupported())
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) =
        listener.onExternalOfferAvailabilityResponse(unsupported())
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(unsupported(), null)
    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(unsupported(), null)
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(unsupported(), null)

    companion object {
        /** The client the app uses now, once [install] ran and billing connected. */
        @JvmStatic
        var current: StandInBillingClient? = null

        /** Makes the app's billing use this store; called by the start command and the tests. */
        @JvmStatic
        fun install() {
            BillingClientHolderImpl.clientFactory = { context, listener ->
                StandInBillingClient(context, listener).also { current = it }
            }
        }
    }
}
