package billing

/**
 * An alias only; instances still come from Product.newBuilder().
 */
typealias Product = com.android.billingclient.api.QueryProductDetailsParams.Product
