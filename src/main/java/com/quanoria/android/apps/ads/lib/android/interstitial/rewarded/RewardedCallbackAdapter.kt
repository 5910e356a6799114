package com.quanoria.android.apps.ads.lib.android.interstitial.rewarded

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.quanoria.android.apps.ads.lib.android.base.AdCallbackAction

/**
 * Passes an earned reward on to the ad's reward action; kind 0 serves the rewarded interstitial,
 * 1 the rewarded ad.
 */
internal class RewardedCallbackAdapter(private val action: AdCallbackAction, private val kind: Int) : OnUserEarnedRewardListener {
    /**
     * The reward item is not read, and kind does not change what happens: every reward runs the
     * same action.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        action()
    }
}
