package com.quanoria.android.apps.ads.lib.android.interstitial.rewarded

import androidx.lifecycle.LifecycleCoroutineScope
import app.ads.AdResult
import app.ads.FailedToShow
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.dialog.RewardDialogs
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * mShowAd's coroutine: loads and shows the rewarded interstitial; a reward reduces the number of
 * ads for the configured time and the success dialog delivers the result, otherwise it is
 * delivered at once.
 */
fun RewardedInterstitialControllerImpl.launchShowAd(scope: LifecycleCoroutineScope): Job = scope.launch {
    try {
        // Without an activity nothing is loaded, and the catch below delivers FailedToShow.
        val activity = AdvertHelper.getActivity() ?: throw IllegalArgumentException("Activity is null")
        val rewarded = adLoader.loadAndShowAd(activity).getOrThrow()
        val settings = AdvertHelper.requireConfig()
        if (rewarded) {
            // A reward delivers no result here; the success dialog ends the request.
            settings.reducedAds.save(timeMillis = settings.config.adReductionDuration)
            RewardDialogs.showRewardDialog(activity, "RewardedInterstitialAdSuccessDialog", settings.config.adReductionDuration)
        } else {
            deliverResult(AdResult(AdFormat.RewardedInterstitialAd, false))
        }
    } catch (e: Throwable) {
        // Any failure, including a missing config, ends the request as FailedToShow.
        deliverResult(FailedToShow(AdFormat.RewardedInterstitialAd, e))
    }
}
