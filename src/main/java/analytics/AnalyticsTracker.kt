package analytics

/**
 * A part of the app that adds its state to the data sent with an issue report.
 */
interface AnalyticsTracker {
    /**
     * A suspend function, so it can be called only from a coroutine.
     */
    suspend fun report(): Any
}
