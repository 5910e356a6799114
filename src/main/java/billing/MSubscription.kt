package billing

import com.quanoria.android.apps.billing.lib.android.model.data.MSubscriptionState
import java.util.Currency

/**
 * Price and monthly price are kept separately, so an annual plan can show both totals in the same
 * currency.
 */
data class MSubscription(
    val price: Double,
    val priceMonthly: Double,
    val currency: Currency,
    val state: MSubscriptionState,
    val numberOfFreeTrialDays: Int,
    val source: MOffer
)
