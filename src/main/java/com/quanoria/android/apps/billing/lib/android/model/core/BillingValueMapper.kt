package com.quanoria.android.apps.billing.lib.android.model.core

import com.android.billingclient.api.ProductDetails as m_2

/**
 * One mapping function whose behaviour is chosen by valueMapTag.
 */
class BillingValueMapper(
    private val billingController: BillingControllerImpl,
    private val valueMapTag: Int
) :
    Function1<Any, Any> {
    override fun invoke(value: Any): Any {
        return when (valueMapTag) {
            // Tag 0 acts as a filter and returns a Boolean.
            0 ->
                // Keeps only items whose product id is one of the controller's product ids
                billingController.productIds.contains((value as m_2).productId)

            else -> {
                // Formats a key and its stored value as "(key=value)"
                val key = value as String
                "(" + key + "=" + billingController.purchaseSourceStore.valueFor(key) + ")"
            }
        }
    }
}
