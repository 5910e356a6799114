package glutil

/** Checks that a GL call comes at the right time and on the right thread. */
object GlChecks {
    @JvmStatic
    fun checkInitialized(initialized: Boolean, expected: Boolean) {
        // When expected is true the renderer must be initialized; when false it must not be yet.
        // check throws IllegalStateException otherwise.
        check(initialized == expected) { if (expected) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized" }
    }

    @JvmStatic
    fun checkGlThread(glThread: Thread?) {
        // This is an identity comparison, so a null glThread, as before init, always fails.
        check(Thread.currentThread() === glThread) { "Method call must be called on the GL thread." }
    }
}
