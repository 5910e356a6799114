/*
 * Bridges the rewarded-ad SDK's load callback to a suspended coroutine. A loaded ad resumes the
 * continuation wrapped in a FullScreenAd. A load error resumes it with an MLoadAdError exception,
 * which the loader's runCatching turns into a failed Result.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded

import com.quanoria.android.apps.ads.lib.android.base.LoadedAd
import com.quanoria.android.apps.ads.lib.android.data.MLoadAdError
import com.quanoria.android.apps.ads.lib.android.interstitial.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RewardedLoadCallback(val continuation: CancellableContinuation<LoadedAd>): RewardedAdLoadCallback(){

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        continuation.resume(FullScreenAd(rewardedAd))
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The SDK error is wrapped so that it can be thrown into the waiting coroutine.
        continuation.resumeWithException(MLoadAdError(loadAdError))
    }
}
