package app.ads

import com.google.android.gms.ads.AdRequest

/**
 * An ad request for the configured ad network: AdMob or Ad Manager.
 */
sealed interface AdRequestWrapper {
    /**
     * Both network kinds carry the same AdRequest type.
     */
    val request: AdRequest
}
