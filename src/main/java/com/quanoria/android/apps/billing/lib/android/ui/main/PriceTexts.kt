package com.quanoria.android.apps.billing.lib.android.ui.main

import android.content.Context
import app.res.billing.BillingStrings
import billing.MSubscription
import java.text.NumberFormat
import java.time.Period
import java.util.Currency

/** The paywall's price and period texts, in the language of [context]. */
class PriceTexts(val context: Context) {
    val priceFormatter = PriceFormatter()

    /** The plan's price with its currency symbol, e.g. "$29.99". */
    fun formatPrice(plan: MSubscription): String =
        NumberFormat.getCurrencyInstance().apply { currency = plan.currency }.format(plan.price)

    /** The free days before the plan's own period starts, e.g. "7 days free"; empty without a trial. */
    fun formatPeriod(before: String, after: String): String {
        // Equal periods mean the offer has no separate trial phase, so there is no text.
        if (before == after) return ""
        val period = Period.parse(before)
        // Approximate days: P1W parses to 7 days and P1M counts as 30.
        return context.getString(BillingStrings.freeTrialDays, period.years * 365 + period.months * 30 + period.days)
    }
}

/** Formats an amount with the currency's digits but without its symbol, e.g. "29.99". */
class PriceFormatter {
    fun format(amount: Double, currency: Currency): String = NumberFormat.getNumberInstance().apply {
        // Fixed to the currency's digits: JPY shows none and USD two, so 29.9 becomes "29.90".
        minimumFractionDigits = currency.defaultFractionDigits
        maximumFractionDigits = currency.defaultFractionDigits
    }.format(amount)
}
