package com.quanoria.android.apps.ads.lib.android.interstitial

import actions.AdResultAction
import androidx.core.os.bundleOf
import app.ads.AdResult
import app.ads.FailedToShow
import app.ads.NotShown
import com.quanoria.android.apps.ads.lib.android.base.AdManager
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.dialog.CountdownDialog
import com.quanoria.android.apps.ads.lib.android.helpers.AdWindowTracker
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.helpers.BooleanPrefEditor
import com.quanoria.android.apps.ads.lib.android.interstitial.rewarded.RewardedInterstitialControllerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

internal class InterstitialControllerImpl(
    private val rewardedController: RewardedInterstitialControllerImpl,
    private val adPresenter: AdManager,
) {

    /**
     * Per-source click counters. An interstitial is shown only once enough clicks have been
     * counted since the last reset.
     */
    private val interstitialCounter = AdWindowTracker("InterstitialKey", 0)
    private val rewardedCounter = AdWindowTracker("RewardedInterstitialKey", 0)

    fun showAd(
        source: String,
        reductionFactor: Int?,
        sendResult: AdResultAction,
    ) {
        // When this preference flag is set, the click threshold is skipped for one show, and the
        // flag is cleared once an ad goes ahead.
        val skipInterstitial = AdvertHelper.getPreferences().snapshot()[AdvertHelper.showInterstitialKey] ?: false

        // The first non-null reason blocks the ad, checked in order: clicks, the global block, the
        // ads status, then a missing preloaded ad.
        val blockReason =
            (if (skipInterstitial) null
            else interstitialCounter.incrementCount(source).run {
                // Required clicks is the reduction factor times the multiplier, rounded. For
                // example, a factor of 3 with a multiplier of 1.5 gives 4.5, which rounds to 5
                // clicks.
                val requiredClicks = AdvertHelper.requireConfig().let {
                    (reductionFactor?.toDouble() ?: it.config.numberOfClicksToShowInterstitial.toDouble()) *
                            it.adReductionMultiplier
                }.roundToInt()

                if (this < requiredClicks) "Not enough clicks to show ad Counter=$this, RequiredClicks=$requiredClicks"
                else null
            }) ?: AdvertHelper.getBlockReason()
            ?: AdvertHelper.requireConfig().describeAdsStatus()
            ?: if (
                AdvertHelper.requireConfig().config.allowOnlyPreloadedInterstitials &&
                !adPresenter.isReady
            ) "No preloaded ad"
            else null

        if (blockReason == null) {

            // The counter is reset only when the show came from counted clicks, not from the skip
            // flag.
            if (AdvertHelper.getPreferences().snapshot()[AdvertHelper.showInterstitialKey] != true) {
                interstitialCounter.reset(source)
            }

            AdvertHelper.getPreferences().edit(BooleanPrefEditor(false))

            rewardedController.run {
                // Every allowed interstitial also counts toward the rewarded threshold. The
                // rewarded ad replaces the interstitial only when reduced ads are off and the
                // rewarded controller is not blocked.
                val shouldShowRewardedAd = !AdvertHelper.requireConfig().reducedAds.isWithinWindow(null) &&
                        rewardedCounter.incrementCount(source) >= AdvertHelper.requireConfig().config.numberOfInterstitialToShowRewardedInterstitial &&
                        this.blockReason == null

                if (shouldShowRewardedAd) {
                    rewardedCounter.reset(source)

                    val activity = AdvertHelper.getActivity()
                    if (activity == null) {
                        sendResult(FailedToShow(AdFormat.RewardedInterstitialAd, Error("Activity is null")))
                    } else {
                        val failureReason = this.blockReason
                        if (failureReason != null) {
                            sendResult(NotShown(AdFormat.RewardedInterstitialAd, failureReason))
                            return
                        }
                        // A callback still waiting from an earlier rewarded request is failed
                        // before it is replaced by this one.
                        deliverResult(FailedToShow(AdFormat.RewardedInterstitialAd, Error("Other ad appeared")))
                        pendingCallback = sendResult

                        // The countdown dialog runs before the rewarded ad; the result is
                        // delivered later through pendingCallback.
                        CountdownDialog().apply {
                            arguments = bundleOf(
                                "duration" to AdvertHelper.requireConfig().config.adReductionDuration.toString()
                            )
                        }.showWhenStarted(activity.supportFragmentManager, activity, "AdCountdownDialog")
                    }
                } else {
                    // The rewarded loader is preloaded here so that a later rewarded show has an
                    // ad ready.
                    adLoader.preloadAdIfNeeded()
                    // The interstitial is shown in the process lifecycle scope so it is not tied
                    // to a single activity. A missing activity or a show error is reported as
                    // AdFailure.
                    requireNotNull(LifecycleManagerImpl.instance).processLifecycle.lifecycleScope.launch {
                        runCatching {
                            val activity = requireNotNull(AdvertHelper.getActivity()) { "Activity is null" }
                            adPresenter.showAd(activity).getOrThrow()
                        }.onFailure {
                            sendResult(FailedToShow(AdFormat.InterstitialAd, it))
                        }.onSuccess {
                            sendResult(AdResult(AdFormat.InterstitialAd, it))
                        }
                    }
                }
            }

        } else {
            // A blocked show still triggers a preload, so an ad is ready for the next allowed
            // attempt.
            adPresenter.preloadAdIfNeeded()
            sendResult(NotShown(AdFormat.InterstitialAd, blockReason))
        }
    }
}
