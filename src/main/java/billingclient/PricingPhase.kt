package billingclient

/**
 * Prices are in micros: 1990000 means 1.99 in the phase's currency.
 */
typealias PricingPhase = com.android.billingclient.api.ProductDetails.PricingPhase
