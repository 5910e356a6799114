package com.quanoria.android.apps.billing.lib.android.model.core

import android.content.Context
import com.quanoria.android.apps.ads.lib.android.main.ResumeContinuation
import com.quanoria.android.apps.billing.lib.android.model.data.BillingError
import app.dispatch3.TernaryTrieAdapter
import J2.A_2
import J2.a_2
import J2.b_2
import J2.g_2
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Gives suspended callers one shared billing client and starts a connection only when one is
 * needed.
 */
internal class BillingClientHolderImpl(
    context: Context,
    listener: BillingHelperImpl,
) {
    private val purchaseListener = TernaryTrieAdapter(this,2)
    private val pendingCallbacks = mutableSetOf<(Result<b_2>) -> Unit>()

    private val billingClient: b_2 =
        a_2(context).let { builder ->
            builder.c = listener
            builder.b = U5.a_2(7)
            if (builder.c == null) {
                throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            }
            if (builder.b == null) {
                throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
            }
            val pendingPurchases = builder.b as U5.a_2
            if (builder.c != null) {
                val updatesListener = builder.c as BillingHelperImpl
                if (builder.a()) A_2(pendingPurchases, context, updatesListener)
                else b_2(pendingPurchases, context, updatesListener)
            } else {
                if (builder.a()) A_2(pendingPurchases, context)
                else b_2(pendingPurchases, context)
            }
        }

    suspend fun getBillingClient(): Result<b_2> {
        if (billingClient.b()) return Result.success(billingClient)
        // Each caller parks a callback here; all of them resume when deliverConnectionResult runs.
        return suspendCancellableCoroutine { cont ->
            // Resumes the coroutine once the connection result is delivered
            val callback = ResumeContinuation(cont,2)
            // The callback is registered before the connection starts, so a result that arrives
            // quickly still finds it.
            synchronized(this) {
                pendingCallbacks.add(callback)
                // Start connection only if not currently connecting (state 1)
                val currentState = synchronized(billingClient.a) { billingClient.b }
                // A caller arriving mid-connection only waits, so the connection is not started
                // twice.
                if (currentState != 1) {
                    billingClient.e(purchaseListener)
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
                if (result != null && result.a == 0 && billingClient.b()) {
                    Result.success(billingClient)
                } else {
                    Result.failure(
                        result?.let {
                            BillingError(it.toString(), it.a)
                        } ?: Error("BillingServiceDisconnected")
                    )

                }
            pendingCallbacks.forEach { it(outcome) }
            // Clearing after delivery makes every callback run at most once per result.
            pendingCallbacks.clear()
        }
    }
}
