/*
 * Chooses a string resource from the runtime type of the reason and resolves it through the
 * context.
 */
package messages

import android.content.Context
import app.res.StringResources
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NetworkUnavailable
import com.melralor.sensorsound.core.common.result.ServerError
import com.melralor.sensorsound.core.common.result.Unregistered
import notice.ThresholdRequired

/** Turns a failure, a notice or a text resource id into the message a screen shows. */
class MessageBuilder(val context: Context) {

    /**
     * The first matching branch wins. An Int is read as a string resource id. A Failure recurses
     * on its error, so a Failure wrapping NetworkUnavailable gives the network text.
     */
    fun build(reason: Any? = null): String = when (reason) {
        is Int -> context.getString(reason)
        is Failure<*> -> build(reason.error)
        is NetworkUnavailable -> context.getString(StringResources.failure_network_connection)
        is ServerError -> context.getString(StringResources.failure_server_error)
        is Unregistered -> context.getString(StringResources.device_not_registered_error)
        is ThresholdRequired -> context.getString(StringResources.failure_alert_level_not_set)
        // With no reason (the default), the result is the unknown-failure text. Any type not
        // listed gets the generic text.
        null -> context.getString(StringResources.failure_unknown)
        else -> context.getString(StringResources.failure_something_wrong)
    }
}
