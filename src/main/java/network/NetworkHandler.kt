package network

/** Whether the device has a network connection right now. */
interface NetworkHandler {
    /**
     * A snapshot at call time; it can change right after.
     */
    fun isConnected(): Boolean
}
