/*
 * Holds one annual and one monthly MSubscription side by side.
 */
package billing

data class MSubscriptionBundle(
    val annual: MSubscription,
    val monthly: MSubscription
)
