package app.util

/**
 * A ThreadLocal whose value is created by [initial] on each thread's first get().
 */
class ThreadLocalSlot<T>(private val initial: () -> T) : ThreadLocal<T>() {
    /**
     * Runs once per thread, and again after that thread calls remove().
     */
    override fun initialValue(): T = initial()
}
