package sessionupdates

import androidx.concurrent.futures.CallbackToFutureAdapter
import cameracontrol.CaptureControl

/** Completes its future once [control]'s session of [version] is in use. */
class SessionUpdateTask(private val control: CaptureControl, private val version: Long) :
    CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        // Completes with null; callers wait only for completion.
        control.whenSessionUpdated(version) { completer.set(null) }
        // Serves as the future's debug label.
        return "updateSessionConfigAsync"
    }
}
