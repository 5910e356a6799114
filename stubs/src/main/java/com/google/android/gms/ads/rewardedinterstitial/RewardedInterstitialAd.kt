// Stand-in for the Mobile Ads API's rewarded interstitial ad (play-services-ads-api, not served).
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandInAd
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import standin.ads.AdServiceStandIn

/** Watching the placeholder to its close earns the reward. */
class RewardedInterstitialAd private constructor() : FullScreenStandInAd("Rewarded interstitial ad") {
    /**
     * The reward here is always 1 "reward" and is given at close, whereas the SDK takes it from
     * the ad unit's settings.
     */
    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) =
        present(activity) { onUserEarnedRewardListener.onUserEarnedReward(RewardItem(1, "reward")) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedInterstitialAdLoadCallback) {
            AdServiceStandIn.answerLoad({ loadCallback.onAdLoaded(RewardedInterstitialAd()) }, { loadCallback.onAdFailedToLoad(AdServiceStandIn.noFill()) })
        }
    }
}

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()
