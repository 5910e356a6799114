package h4

import com.google.android.gms.ads.AdError

/**
 * A failure reported by the ad SDK, carrying its error.
 */
interface AdFailure {
    /**
     * The error exactly as the ad SDK reported it.
     */
    val adError: AdError
}
