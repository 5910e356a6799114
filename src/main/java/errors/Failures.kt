package errors

/** Raises the failure that CodeHelpers.throwNothing reports. */
object Failures {
    /**
     * Always throws, and Nothing lets callers use it where a value is expected.
     */
    fun fail(message: String?): Nothing = throw IllegalStateException(message)
}
