package actions

import app.ads.AdRequest2

/**
 * Receives the outcome of an ad request; kind 1 runs the given function once the ad is done,
 * whatever the outcome.
 */
class AdResultAction(val kind: Int, val target: Any) : (AdRequest2) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: AdRequest2) {
        // Only kind 1 exists; any other kind fails at the first result, not at construction.
        when (kind) {
            1 -> (target as () -> Unit)()
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
