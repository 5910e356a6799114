package futures

import recreation.RecreationCallbacks

/** A posted step; kind 6 tells the recreation callbacks in target which activity token is being recreated. */
class ActionRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    /**
     * Only kind 6 does anything; any other kind runs as a no-op.
     */
    override fun run() {
        if (kind == 6) {
            (target as RecreationCallbacks).currentlyRecreatingToken = arg
        }
    }
}
