/*
 * Wraps the AdMob and Ad Manager request builders behind one sealed interface, so extras reach
 * whichever network's builder is held. Each wrapper also exposes its SDK builder to callers.
 */
package h4

import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Builds the ad request of either network; callers add extras without knowing which one.
 */
sealed interface AdRequestBuilder {
    /**
     * Forwards the adapter's extras bundle to the wrapped SDK builder.
     */
    fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle)
}

class AdmobRequestBuilder : AdRequestBuilder {
    val builder = AdRequest.Builder()

    override fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) {
        builder.addNetworkExtrasBundle(adapterClass, networkExtras)
    }
}

class AdManagerRequestBuilder : AdRequestBuilder {
    val builder = AdManagerAdRequest.Builder()

    override fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) {
        builder.addNetworkExtrasBundle(adapterClass, networkExtras)
    }
}
