package period

/** An ISO-8601 billing period such as "P1M" or "P1Y". */
typealias BillingPeriod = java.time.Period
