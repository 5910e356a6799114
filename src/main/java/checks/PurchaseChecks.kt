package checks

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.quanoria.android.apps.billing.lib.android.model.data.BillingError

/** Paid and not pending. */
fun Purchase.isPurchased(): Boolean = purchaseState == Purchase.PurchaseState.PURCHASED

/** Throws a [BillingError] carrying the response code unless the store answered OK (0). */
fun BillingResult.requireSuccess() {
    if (responseCode != 0) throw BillingError(debugMessage, responseCode)
}
