// Stand-in for the Mobile Ads API's rewarded ad (play-services-ads-api, not served).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandInAd
import com.google.android.gms.ads.OnUserEarnedRewardListener
import standin.ads.AdServiceStandIn

class RewardItem(val amount: Int, val type: String)

/** Watching the placeholder to its close earns the reward. */
class RewardedAd private constructor() : FullScreenStandInAd("Rewarded ad") {
    /**
     * The reward here is always 1 "reward" and is given at close, whereas the SDK takes it from
     * the ad unit's settings.
     */
    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) =
        present(activity) { onUserEarnedRewardListener.onUserEarnedReward(RewardItem(1, "reward")) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            AdServiceStandIn.answerLoad({ loadCallback.onAdLoaded(RewardedAd()) }, { loadCallback.onAdFailedToLoad(AdServiceStandIn.noFill()) })
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
