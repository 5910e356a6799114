/*
 * Ties a product's details to one subscription offer and an optional purchase, which is null when
 * none is given.
 */
package billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails
import com.android.billingclient.api.Purchase

data class MOffer(
    val productDetails: ProductDetails,
    val offerDetails: OfferDetails,
    val purchase: Purchase?
)
