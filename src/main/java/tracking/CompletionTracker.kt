package tracking

import java.util.concurrent.CountDownLatch

/** Lets a caller wait until a task is done. */
class CompletionTracker {
    private val done = CountDownLatch(1)

    fun markDone() = done.countDown()

    /**
     * Blocks until markDone; returns at once if already done.
     */
    fun await() = done.await()
}
