package products

/**
 * The app's subscription products in the store: one annual and one monthly plan.
 */
object BillingProducts {
    const val annual = "premium_annual"
    const val monthly = "premium_monthly"

    /**
     * Built from both plans; a new plan must be added here too, or it is left out.
     */
    val productIds: Set<String> = setOf(annual, monthly)
}
