package billing

import billingapi.OfferDetails
import billingapi.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Pairs a product with one of its offers; purchase is null when the offer has not been bought.
 */
data class MOffer(
    val productDetails: ProductDetails,
    val offerDetails: OfferDetails,
    val purchase: Purchase?
)
