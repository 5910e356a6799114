package com.quanoria.android.apps.ads.lib.android.rewarded

import app.ads.AdRequestWrapper
import com.quanoria.android.apps.ads.lib.android.base.BaseAdLoader
import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ads.AdManagerRequest
import app.ads.AdMobRequest

/**
 * Loads rewarded ads; failures reach the caller as a failed Result rather than an exception.
 */
internal class RewardedAdLoader: BaseAdLoader() {

    override val format: AdFormat = AdFormat.RewardedAd

    /**
     * runCatching turns both the load error and a missing ad unit id into a failed Result.
     */
    override suspend fun mLoad(placement: AdRequestWrapper): Result<BaseAd> = runCatching {
        suspendCancellableCoroutine<BaseAd> { continuation ->

            val cb = RewardedLoadCallback(continuation)
            val config = AdvertHelper.requireConfig()
            // Test ads use the public sample ad unit; otherwise the configured one is required.
            val adId = if(config.isDebugMode) "ca-app-pub-3940256099942544/5224354917" else {
                // Throws IllegalArgumentException when no rewarded unit id is configured, before
                // any load starts.
                val adId = requireNotNull(config.config.rewardedId)
                adId
            }

            // Both request kinds currently load the same way and differ only in how their
            // adRequest was built; a new AdLoadRequest subtype would need a branch here, or the
            // coroutine would never resume.
            when(placement) {
                is AdMobRequest -> {
                    RewardedAd.load(AdvertHelper.getContext(), adId, placement.request, cb)
                }
                is AdManagerRequest -> {
                    RewardedAd.load(AdvertHelper.getContext(), adId, placement.request, cb)
                }
            }
        }
    }

}
