package billing

import org.json.JSONObject
import java.util.function.Consumer

/** Marks a class that takes part in building a billing flow. */
interface BillingHandler

/** The parameters of one billing flow. */
class FlowParams {
    var hasPackageName: Boolean = false
    var subscriptionUpdate: UpdateParams? = null
    var extraParams: ArrayList<Any?>? = null
    var productParams: Any? = null
}

/** One product of a billing flow with its product details. */
class ProductParams(val productDetails: Details) {
    /**
     * Holds the raw details JSON; the validator reads only productId.
     */
    class Details(val json: JSONObject)
}

/** Rejects a product that has no product id in its details. */
class ProductParamsValidator : Consumer<ProductParams> {
    override fun accept(params: ProductParams) {
        // optString gives an empty string for a missing key, so an absent id and an empty one both
        // throw.
        if (params.productDetails.json.optString("productId").isEmpty()) {
            throw IllegalArgumentException("ProductDetails is required for constructing ProductDetailsParams.")
        }
    }
}

/** The subscription update part of a billing flow. */
class UpdateParams {
    var purchaseToken: String? = null
}

/** What the caller asks for a subscription update. */
class UpdateRequest {
    var oldToken: String? = null
    var allowMissingToken: Boolean = false
}
