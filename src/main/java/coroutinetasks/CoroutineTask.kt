package coroutinetasks

/** A task queued on a coroutine dispatcher. */
fun interface CoroutineTask {
    /**
     * A fun interface, so a lambda can be queued directly.
     */
    fun run()
}
