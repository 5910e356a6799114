package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

/** The answer to a product details query. */
data class DetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)
