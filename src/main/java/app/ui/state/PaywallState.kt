package app.ui.state

/** Titles and prices of the two plan cards of the paywall. */
class PaywallState(
    @JvmField val monthlyTitle: String?,
    @JvmField val monthlyPrice: String?,
    @JvmField val annualTitle: String?,
    @JvmField val annualPrice: String?,
)
