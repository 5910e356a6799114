package app.callbacks

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Holds the completer of a future until the action that finishes it runs. */
class PendingCompletion {
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
