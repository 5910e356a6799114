package androidx.compose.material.ripple

/** A ripple's deferred step: [a] runs it. */
class i_2(private val step: Runnable) {
    /**
     * Runs the step each call; nothing stops it running twice.
     */
    companion object {
        @JvmStatic
        fun a(ripple: i_2) = ripple.step.run()
    }
}
