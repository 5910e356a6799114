package futures

import android.graphics.Typeface
import fontcallback.FontCallback

/** A task whose kind says what it does with its target and argument; kind 15 delivers a typeface. */
class KindedRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Any kind but 15 runs target as a Runnable; a target of another type throws
            // ClassCastException.
            15 -> (target as FontCallback).onTypefaceRetrieved(arg as Typeface)
            else -> (target as Runnable).run()
        }
    }
}
