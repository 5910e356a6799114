/*
 * Loads a rewarded interstitial ad and returns it as a BaseAd. mLoad turns the ad SDK's
 * callback-based load into one suspending call: the callback resumes the coroutine with the
 * wrapped ad or throws the load error, and runCatching turns either outcome into a Result. The ad
 * unit id comes from the settings held by AdvertHelper.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial.rewarded

import app.ads.AdRequestWrapper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.base.BaseAdLoader
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.data.MLoadAdError
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.interstitial.FullScreenAdWrapper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads rewarded interstitials, as the other loaders do their formats.
 */
internal class RewardedInterstitialAdLoader : BaseAdLoader() {

    override val format: AdFormat = AdFormat.RewardedInterstitialAd

    override suspend fun mLoad(request: AdRequestWrapper): Result<BaseAd> = runCatching {
        // The load answers only through its callback, so suspending here lets mLoad return the
        // outcome directly; an error passed to resumeWithException is caught by runCatching as a
        // failed Result.
        suspendCancellableCoroutine<BaseAd> { continuation ->
            val config = AdvertHelper.requireConfig()
            // In debug mode the fixed id below is used instead of the configured one.
            val adId = if (config.isDebugMode) {
                "ca-app-pub-3940256099942544/5354046379"
            } else {
                // With no configured id outside debug mode, requireNotNull throws before any load
                // starts, and runCatching returns that as a failure.
                requireNotNull(config.config.rewardedInterstitialId)
            }
            RewardedInterstitialAd.load(
                AdvertHelper.getContext(),
                adId,
                request.request,
                object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedInterstitialAd) {
                        // Wrapping the loaded ad in FullScreenAdWrapper lets it be returned as a
                        // BaseAd.
                        continuation.resume(FullScreenAdWrapper(ad))
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // MLoadAdError carries the SDK's LoadAdError as the exception the Result
                        // fails with.
                        continuation.resumeWithException(MLoadAdError(loadAdError))
                    }
                },
            )
        }
    }
}
