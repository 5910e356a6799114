package androidx.camera.camera2.internal

/** A deferred camera step: [a] runs it. */
class f_2(private val step: Runnable) {
    /**
     * Runs the step synchronously on the calling thread, each call.
     */
    fun a() = step.run()
}
