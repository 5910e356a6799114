package app.dispatch

import com.google.android.datatransport.Event
import com.google.android.datatransport.Transport
import com.google.android.gms.internal.play_billing.zzlk

/** Sends billing log messages; a transport that failed to set up is disabled and sends nothing. */
class BillingTransport(val kind: Int) {
    var transport: Transport<zzlk>? = null
    var disabled = false

    /**
     * The message is dropped without notice while disabled or while no transport is set.
     */
    fun log(message: zzlk) {
        if (disabled) return
        transport?.send(Event.ofData(message))
    }
}
