package font

import android.graphics.Typeface
import android.os.Handler
import fontcallback.FontCallback
import java.util.concurrent.Executor

/** The outcome of a font request: code 0 with the typeface, or a failure code. */
class FontResult(val resultCode: Int, val payload: Typeface?)

/** Runs font callbacks on the handler's thread. */
class CallbackExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        // Commands run in post order on the handler's thread; a post to a quitting looper is
        // dropped.
        handler.post(command)
    }
}

/** Tells the callback that the font request failed with the given reason. */
class FailureTask(private val callback: FontCallback, private val reason: Int, val kind: Int) : Runnable {
    override fun run() {
        // reason goes to the callback unchanged.
        callback.onTypefaceRequestFailed(reason)
    }
}
