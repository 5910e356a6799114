package analytics

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * The tracking library (events, screen views, user properties, crash records, remote config and
 * issue ids), set once at app start as Analytics.trackingLib.
 */
interface Analytics {
    val remoteConfigId: String?

    fun getFirebaseId(): String

    fun addAdListener(listener: RemoteConfigListener)

    fun getRemoteConfig(): Map<String, String>

    fun addRemoteConfigListener(tracker: AnalyticsTracker)

    fun hasCrashedOnPreviousExecution(): Boolean

    suspend fun generateIssueId(e: Throwable?): Result<String>

    fun logEvent(eventName: String)

    fun logAction(actionName: String, parameters: Map<String, String>)

    fun trackScreen(fragment: Fragment, screenName: String)

    fun setSetting(value: Any?, key: String)

    fun recordException(e: Throwable, additionalData: Map<String, String>)

    fun addIgnoredKeys(vararg keys: String)

    fun addIgnoredKeysFromString(keys: String)

    fun createFeedbackIntent(title: String, text: String?): Intent

    /**
     * The keys whose stored values are sent as user properties.
     */
    fun registerUserProperties(vararg keys: String) = addIgnoredKeys(*keys)

    /**
     * Value comes first and key second, the same order as setSetting.
     */
    fun setUserProperty(value: Any?, key: String) = setSetting(value, key)

    fun logScreenView(fragment: Fragment, screenName: String) = trackScreen(fragment, screenName)

    companion object {
        var initialized: Boolean = false

        /** Records nothing until the app sets its own tracking library here at start. */
        var trackingLib: Analytics = NotSet

        // Read on every access; a caller that stores instance keeps the library set at that moment
        // and misses a later one.
        val instance: Analytics
            get() = trackingLib

        // Goes through AnalyticsEvents, which forwards to trackingLib at call time.
        fun log(events: AnalyticsEvents, eventName: String) = events.logEvent(eventName)
    }
}

/** The tracking library before the app has set one: it records and sends nothing. */
private object NotSet : Analytics {
    override val remoteConfigId: String? = null
    /**
     * Returns "NotSet" rather than throwing, so callers before setup get a placeholder id.
     */
    override fun getFirebaseId() = "NotSet"
    override fun addAdListener(listener: RemoteConfigListener) {}
    override fun getRemoteConfig(): Map<String, String> = emptyMap()
    override fun addRemoteConfigListener(tracker: AnalyticsTracker) {}
    override fun hasCrashedOnPreviousExecution() = false
    /**
     * Fails rather than making up an id, so issue reports before setup carry no id.
     */
    override suspend fun generateIssueId(e: Throwable?): Result<String> =
        Result.failure(IllegalStateException("Tracking is not set up"))
    override fun logEvent(eventName: String) {}
    override fun logAction(actionName: String, parameters: Map<String, String>) {}
    override fun trackScreen(fragment: Fragment, screenName: String) {}
    override fun setSetting(value: Any?, key: String) {}
    override fun recordException(e: Throwable, additionalData: Map<String, String>) {}
    override fun addIgnoredKeys(vararg keys: String) {}
    override fun addIgnoredKeysFromString(keys: String) {}
    /**
     * An empty Intent with no action or target; check it before starting it.
     */
    override fun createFeedbackIntent(title: String, text: String?) = Intent()
}
