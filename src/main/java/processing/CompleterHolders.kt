package processing

import androidx.concurrent.futures.CallbackToFutureAdapter

/** A surface whose future is completed through [completer]. */
class SettableFutureSurface {
    /**
     * Null until a completer is set.
     */
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}

/** A processor output; its close future is completed through [closeFutureCompleter]. */
class SurfaceOutputImpl {
    /**
     * Null until a completer is set.
     */
    @JvmField
    var closeFutureCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
