/*
 * Runs one of several reactions when a broadcast arrives, chosen by the kind fixed at construction
 * and applied to the object held in target. Kind 0 turns the intent's extras into an app event and
 * logs it. Kinds 1 to 4 refresh a history view model, finish a custom tab activity, relaunch the
 * custom tab main activity with a refresh action, or call n on a session target. Any other kind
 * hands the intent to an IntentTarget. Each kind casts target to its own type, so kind and target
 * must be paired when the receiver is built.
 */
package app.broadcast

import android.content.BroadcastReceiver

import com.fenvinia.sensor.ui.screen.history.HistoryFragment
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity

/**
 * target is cast inside onReceive, so a target that does not match the kind fails only when a
 * broadcast arrives, not at construction.
 */
class MultiActionReceiver(
    var target: Any?,
    val kind: Int,
) : BroadcastReceiver() {

    /**
     * Gives kind 0 with a null target; kind 0 in onReceive reads only the context and intent, not
     * target.
     */
    constructor() : this(null, 0)

    @Throws(Throwable::class)
    fun finalize() {
        // For kind 0 this unregisters this receiver from the local broadcasts of target, a Context;
        // other kinds do nothing here.
        when (kind) {
            0 -> androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(target as android.content.Context).unregisterReceiver(this)
        }
    }

    final override fun onReceive(context: android.content.Context, intent: android.content.Intent?) {
        when (kind) {
            0 -> {
                // A new logger is built on each broadcast, from the context the broadcast was
                // delivered with.
                val facebookAppEventsLogger = com.facebook.appevents.InternalAppEventsLogger(context, null)

                // Retrieve event details from the intent
                val eventName = "bf_${intent!!.getStringExtra("event_name")}"
                // Both extras are required for kind 0: a missing event_args makes the !! below
                // throw, while a missing event_name goes through the string template and gives the
                // name "bf_null".
                val eventParametersBundle = intent.getBundleExtra("event_args")

                // Copy the parameters under sanitized keys
                val eventParameters = android.os.Bundle()
                for (key in eventParametersBundle!!.keySet()) {
                    // Example: "user.id!" becomes "user-id-" after the first replace, and the
                    // trailing dash is then stripped, giving "user-id". Two keys that clean to the
                    // same text share one slot, and the value put last wins.
                    val sanitizedKey = key
                    .replace(Regex("[^0-9a-zA-Z _-]"), "-")
                    .replace(Regex("^[ -]*"), "")
                    .replace(Regex("[ -]*$"), "")
                    // Every value must be a String or null; any other type in the bundle throws
                    // ClassCastException here.
                    val value = eventParametersBundle.get(key) as String?
                    eventParameters.putString(sanitizedKey, value)
                }

                // Log the event using Facebook SDK
                val autoEvent = com.facebook.FacebookSdk
                // The event is logged only when automatic app event logging is enabled.
                if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) facebookAppEventsLogger.logEvent(eventName, eventParameters)
            }
            1 -> {

                // Kind 1 asks the history fragment's view model to refresh.
                val historyFragment = target as HistoryFragment
                historyFragment.historyViewModel.refresh()
            }
            2 -> {

                // Kind 2 closes the custom tab activity held in target.
                val customTabGem = target as CustomTabActivity
                customTabGem.finish()
            }
            3 -> {

                val theFCCustomTabMainActivity = target as CustomTabMainActivity
                // Kind 3 sends a refresh intent to CustomTabMainActivity that carries the
                // extra_url taken from the broadcast.
                val refreshIntent = android.content.Intent(theFCCustomTabMainActivity, CustomTabMainActivity::class.java)
                val theCustomTabMainActivity = CustomTabMainActivity.Companion
                refreshIntent.action = "CustomTabMainActivity.action_refresh"
                refreshIntent.putExtra("CustomTabMainActivity.extra_url", intent!!.getStringExtra("CustomTabMainActivity.extra_url"))
                // With CLEAR_TOP and SINGLE_TOP together, a running instance has the activities
                // above it cleared and gets this intent through onNewIntent, so no second copy is
                // stacked.
                refreshIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                theFCCustomTabMainActivity.startActivity(refreshIntent)
            }
            4 -> {

                val cameraExtensionsManagerSessionProcessorImpl = target as SessionStopTarget
                cameraExtensionsManagerSessionProcessorImpl.n()
            }
            else -> intent?.let { (target as IntentTarget).g(it) }
        }
    }

    companion object {
        var instance: MultiActionReceiver? = null
    }
}
