package errors

/** Builds the exceptions of failed checks. */
object ErrorFactory {
    /**
     * Returns the exception without throwing it; the caller decides when to throw it.
     */
    fun preconditionFailure(message: String): Throwable = IllegalStateException(message)
}
