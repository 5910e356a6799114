package logging

/**
 * Reports a broken precondition by throwing the matching exception.
 */
object Logger {
    /**
     * These never return; the Nothing type lets callers use them as expressions.
     */
    fun reportInvalidState(message: String): Nothing = throw IllegalStateException(message)

    fun reportInvalidArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
