package app.products

/** The store's product details. */
typealias ProductInfo = com.android.billingclient.api.ProductDetails
