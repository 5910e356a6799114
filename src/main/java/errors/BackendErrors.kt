package errors

// The failure reasons under the names the repositories import from this package.
typealias NetworkUnavailable = com.melralor.sensorsound.core.common.result.NetworkUnavailable
typealias UnknownFailure = com.melralor.sensorsound.core.common.result.UnknownFailure

/** Session failures; NOT_LOGGED_IN is the shared NotLoggedIn reason. */
object SessionError {
    /**
     * JvmField makes NOT_LOGGED_IN a plain static field for Java callers.
     */
    @JvmField
    val NOT_LOGGED_IN = com.melralor.sensorsound.core.common.result.NotLoggedIn
}
