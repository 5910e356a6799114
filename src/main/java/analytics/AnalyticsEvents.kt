/*
 * Forwards each call to whatever tracking library Analytics.trackingLib holds at call time. Calls
 * made before the app sets one reach the no-op default and record nothing.
 */
package analytics

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * The tracking library's calls under the names the libraries' screens use; each goes to
 * Analytics.trackingLib.
 */
object AnalyticsEvents {
    /**
     * The fields instance, event, tracker and registry all point to this same object, for callers
     * that reach it through a field.
     */
    @JvmField
    val instance: AnalyticsEvents = this

    @JvmField
    val event: AnalyticsEvents = this

    @JvmField
    val tracker: AnalyticsEvents = this

    @JvmField
    val registry: AnalyticsEvents = this

    /**
     * Without a tracking library set, this returns a failure instead of an id.
     */
    suspend fun getServiceIssueId(e: Throwable?): Result<String> = Analytics.trackingLib.generateIssueId(e)

    /**
     * The throwable is recorded as an exception together with the extra data, not as a plain
     * event.
     */
    fun event(e: Throwable, additionalData: Map<String, String>) = Analytics.trackingLib.recordException(e, additionalData)

    fun userDataIntent(title: String, text: String?): Intent = Analytics.trackingLib.createFeedbackIntent(title, text)

    fun logEvent(eventName: String) = Analytics.trackingLib.logEvent(eventName)

    fun logEvent(actionName: String, parameters: Map<String, String>) = Analytics.trackingLib.logAction(actionName, parameters)

    /**
     * Dialogs and fragment screens both go through trackScreen, with the key as the screen name.
     */
    fun dialog(fragment: Fragment, dialogKey: String) = Analytics.trackingLib.trackScreen(fragment, dialogKey)

    fun fragmentNavigation(fragment: Fragment, key: String) = Analytics.trackingLib.trackScreen(fragment, key)

    fun register(tracker: AnalyticsTracker) = Analytics.trackingLib.addRemoteConfigListener(tracker)
}
