package analytics

/**
 * Logs an event through the analytics facade.
 */
object AnalyticsLogger {
    /**
     * Same as Analytics.log; both end in trackingLib.logEvent.
     */
    fun log(events: AnalyticsEvents, eventName: String) = events.logEvent(eventName)
}
