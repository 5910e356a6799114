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
) {
    /** The billing period of the offer's first phase (its free trial, if any), e.g. "P1W". */
    val before: String get() = source.offerDetails.pricingPhases.pricingPhaseList.first().billingPeriod

    /** The billing period the plan renews with, e.g. "P1M". */
    val after: String get() = source.offerDetails.pricingPhases.pricingPhaseList.last().billingPeriod
}
