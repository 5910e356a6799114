package ads.banner

/**
 * Where a banner's ad view is: in a container (bound), or out of one, where it goes stale once a
 * failed load is older than the refresh interval.
 */
sealed interface AttachState {
    /**
     * isBound follows isAttached unless overridden, so a detached AdvertViewer is never bound.
     */
    val isAttached: Boolean
    val isDetached: Boolean

    /** Placed in a container, so it may not be given to another one. */
    val isBound: Boolean get() = isAttached

    /** Stale and out of any container: it is destroyed when ads are pruned. */
    val isActive: Boolean get() = false
}

/** Out of any container (BannerAdHolder calls this state AdvertViewer). */
data class AdvertViewer(val shouldRefresh: Boolean) : AttachState {
    override val isAttached: Boolean
        get() = false
    override val isDetached: Boolean
        get() = true
    /**
     * Only a detached view marked shouldRefresh counts as stale; without it the view is kept when
     * ads are pruned.
     */
    override val isActive: Boolean
        get() = shouldRefresh
}
