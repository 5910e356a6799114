package com.quanoria.android.apps.billing.lib.android.model.core

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClient as b_2
import com.android.billingclient.api.BillingResult as g_2
import com.android.billingclient.api.PurchasesUpdatedListener
import com.quanoria.android.apps.billing.lib.android.model.data.BillingError
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Gives suspended callers one shared billing client and starts a connection only when one is
 * needed.
 */
internal class BillingClientHolderImpl(
    context: Context,
    helper: BillingHelper,
) {
    // The connection listener: both outcomes go to deliverConnectionResult.
    private val purchaseListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) = deliverConnectionResult(result)
        override fun onBillingServiceDisconnected() = deliverConnectionResult(null)
    }
    private val pendingCallbacks = mutableSetOf<(Result<b_2>) -> Unit>()

    // Purchase updates go to the helper, which reads the purchases again itself.
    private val updatesListener = PurchasesUpdatedListener { result, _ -> helper.onPurchasesUpdated(result) }

    // build() fails without a purchases listener or without pending purchases support; a
    // stand-in store set in clientFactory takes the place of the Play Store.
    private val billingClient: b_2 =
        clientFactory?.invoke(context, updatesListener)
            ?: BillingClient.newBuilder(context).setListener(updatesListener).enablePendingPurchases(helper.options).build()

    suspend fun awaitBillingClient() = getBillingClient()

    suspend fun getBillingClient(): Result<b_2> {
        if (billingClient.isReady) return Result.success(billingClient)
        // Each caller parks a callback here; all of them resume when deliverConnectionResult runs.
        return suspendCancellableCoroutine { cont ->
            // Resumes the coroutine once the connection result is delivered
            val callback: (Result<BillingClient>) -> Unit = { if (cont.isActive) cont.resume(it) }
            // The callback is registered before the connection starts, so a result that arrives
            // quickly still finds it.
            synchronized(this) {
                pendingCallbacks.add(callback)
                // Start connection only if not currently connecting (state 1)
                val currentState = billingClient.connectionState
                // A caller arriving mid-connection only waits, so the connection is not started
                // twice.
                if (currentState != BillingClient.ConnectionState.CONNECTING) {
                    billingClient.startConnection(purchaseListener)
                }
            }
        }
    }

    /**
     * Hands the connection outcome to every waiting caller; a null result means
     * the service got disconnected.
     */
    fun deliverConnectionResult(result: g_2?) {
        // Delivery holds the same lock as registration, so no callback can be added between the
        // loop and the clear.
        synchronized(this) {
            // Success only if the response is OK and the client is connected
            val outcome: Result<b_2> =
                if (result != null && result.responseCode == 0 && billingClient.isReady) {
                    Result.success(billingClient)
                } else {
                    Result.failure(
                        result?.let {
                            BillingError(it.toString(), it.responseCode)
                        } ?: Error("BillingServiceDisconnected")
                    )

                }
            pendingCallbacks.forEach { it(outcome) }
            // Clearing after delivery makes every callback run at most once per result.
            pendingCallbacks.clear()
        }
    }

    companion object {
        /** Builds the client in place of the Play Store's; set by the start command and tests. */
        @JvmStatic
        var clientFactory: ((Context, PurchasesUpdatedListener) -> BillingClient)? = null
    }
}
