package network

/** Network failures; Offline is the shared NetworkUnavailable reason. */
object NetworkError {
    /**
     * The same object as NetworkUnavailable, so MessageBuilder matches it as that.
     */
    @JvmField
    val Offline = com.melralor.sensorsound.core.common.result.NetworkUnavailable
}
