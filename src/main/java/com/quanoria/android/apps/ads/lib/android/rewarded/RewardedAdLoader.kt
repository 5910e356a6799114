/*
 * Loads a rewarded ad by suspending until the ad SDK calls back. mLoad picks the ad unit from the
 * shared config and starts RewardedAd.load with the request's adRequest. A RewardedLoadCallback
 * then resumes the coroutine with the loaded ad or with a load error, and runCatching turns either
 * outcome into a Result.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded

import com.quanoria.android.apps.ads.lib.android.helpers.getConfig
import com.quanoria.android.apps.ads.lib.android.helpers.useTestAds
import com.quanoria.android.apps.ads.lib.android.helpers.settings
import com.quanoria.android.apps.ads.lib.android.helpers.rewardedAdUnitId
import requests.adRequest
import com.quanoria.android.apps.ads.lib.android.base.AdLoader
import com.quanoria.android.apps.ads.lib.android.base.LoadedAd
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdsHelper
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.suspendCancellableCoroutine
import requests.AdLoadRequest
import requests.ManagerAdLoadRequest
import requests.StandardAdLoadRequest

class RewardedAdLoader: AdLoader() {

    override val format: AdFormat = AdFormat.RewardedAd

    /**
     * Both a missing ad unit id and a failed load reach the caller as Result.failure rather than
     * as a thrown exception.
     */
    override suspend fun mLoad(placement: AdLoadRequest): Result<LoadedAd> = runCatching {
        suspendCancellableCoroutine<LoadedAd> { continuation ->

            val cb = RewardedLoadCallback(continuation)
            val config = AdsHelper.getConfig()
            // Test ads use the public sample ad unit; otherwise the configured one is required.
            val adId = if(config.useTestAds()) "ca-app-pub-3940256099942544/5224354917" else {
                // requireNotNull throws IllegalArgumentException when no rewarded ad unit is
                // configured; runCatching reports that as a failure before any load starts.
                val adId = requireNotNull(config.settings.rewardedAdUnitId)
                adId
            }

            // Both request kinds make the same load call and differ only in which adRequest each
            // supplies. The callback shares the continuation, so the coroutine stays suspended
            // until the SDK answers.
            when(placement) {
                is StandardAdLoadRequest -> {
                    RewardedAd.load(AdsHelper.getContext(), adId, placement.adRequest, cb)
                }
                is ManagerAdLoadRequest -> {
                    RewardedAd.load(AdsHelper.getContext(), adId, placement.adRequest, cb)
                }
            }
        }
    }

}
