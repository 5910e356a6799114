package app.premium

import app.res.billing.BillingStrings
import com.fenvinia.sensor.R

/** String ids of the paywall's price texts. */
object PremiumStrings {
    /**
     * Inside an object, JvmField turns each into a static field Java reads directly.
     */
    @JvmField val goAdFree = BillingStrings.goAdFree
    @JvmField val yearCap = R.string.internals_year_cap
    @JvmField val savePrice = R.string.internals_save_price
}
