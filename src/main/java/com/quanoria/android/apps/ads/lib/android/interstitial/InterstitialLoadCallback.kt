/*
 * Adapts the AdMob interstitial load callbacks to a suspended coroutine, as AdManagerLoadCallback
 * does for Ad Manager: a failure resumes with MLoadAdError, and a loaded ad resumes with its
 * FullScreenAdWrapper.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial

import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.data.MLoadAdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class InterstitialLoadCallback(
    private val continuation: CancellableContinuation<BaseAd>,
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        continuation.resumeWithException(MLoadAdError(loadAdError))
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // Use one instance for each load, since a continuation may be resumed only once. The
        // wrapper gets the interstitial format and a one-hour max age.
        continuation.resume(
            FullScreenAdWrapper(interstitialAd)
        )
    }
}
