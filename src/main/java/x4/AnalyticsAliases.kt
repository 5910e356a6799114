package x4

/** Event categories; the tracking library logs an event under its name alone. */
enum class AnalyticsEvents {
    /**
     * The category is not passed on, so a new constant changes nothing in what is logged.
     */
    Ads,
}

/** Logs the named event of the category. */
fun analytics.Analytics.Companion.event(category: AnalyticsEvents, name: String) = trackingLib.logEvent(name)
