package androidx.camera.core

/** A deferred camera step: [n] runs it. */
class c_2(private val step: Runnable) {
    /**
     * Runs the step synchronously on the calling thread, each call.
     */
    fun n() = step.run()
}
