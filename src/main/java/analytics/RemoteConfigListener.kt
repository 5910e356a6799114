package analytics

/**
 * Told the remote config values whenever they change (the ads library registers through
 * Analytics.addAdListener).
 */
fun interface RemoteConfigListener {
    /**
     * A fun interface, so a lambda taking the value map can be passed.
     */
    fun onRemoteConfigChanged(values: Map<String, String>)
}
