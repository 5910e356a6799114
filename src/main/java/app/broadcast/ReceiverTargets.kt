package app.broadcast

import android.content.Intent

/** What kind 4 of [MultiActionReceiver] acts on: a camera extensions session, stopped by [n]. */
fun interface SessionStopTarget {
    fun n()
}

/** What the kinds past 4 of [MultiActionReceiver] hand the received intent to. */
fun interface IntentTarget {
    /**
     * Both are fun interfaces, so a lambda can serve as the target.
     */
    fun g(intent: Intent)
}
