/*
 * Turns the Ad Manager interstitial load callbacks into the outcome of a suspended coroutine: a
 * failed load resumes it with an MLoadAdError that wraps the SDK error, and a loaded ad resumes it
 * with a FullScreenAdWrapper.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial

import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.data.MLoadAdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AdManagerLoadCallback(
    private val continuation: CancellableContinuation<BaseAd>,
) : AdManagerInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        continuation.resumeWithException(MLoadAdError(loadAdError))
    }

    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        // AdManagerInterstitialAd is an InterstitialAd subclass, so this picks the InterstitialAd
        // constructor, which gives the interstitial format and a one-hour max age.
        continuation.resume(FullScreenAdWrapper(interstitialAd))
    }
}
