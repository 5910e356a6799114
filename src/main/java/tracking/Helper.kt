package tracking

import analytics.Analytics
import com.quanoria.android.apps.billing.lib.android.model.data.MSubscriptionType

/**
 * Reports the purchases and the held plan to analytics.
 */
object Helper {
    /** Logs a purchase made from the paywall opened by [sourceName]. */
    fun trackPurchase(sourceName: String) {
        // The source name goes out as the Source parameter of the action.
        Analytics.trackingLib.logAction("SubscriptionPurchased", mapOf("Source" to sourceName))
    }

    /** Records the held plan, or none, as a user setting. */
    fun updateFrom(type: MSubscriptionType?) {
        // A null plan is recorded as "None", so the setting is always set.
        Analytics.trackingLib.setSetting(type?.name ?: "None", "Subscription")
    }
}
