/*
 * Decides, on each interstitial request, whether to show an interstitial, switch to a rewarded
 * interstitial, or report a block. Two click trackers count requests per source. The interstitial
 * tracker gates showing and is reset after an allowed show. When the rewarded tracker reaches its
 * threshold, the caller's result action goes to the rewarded controller and a countdown dialog
 * opens. Results return through sendResult, either directly, from a launched coroutine, or later
 * as the rewarded controller's pending callback.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial

import com.quanoria.android.apps.ads.lib.android.helpers.preferences
import com.quanoria.android.apps.ads.lib.android.helpers.get
import com.quanoria.android.apps.ads.lib.android.helpers.set
import com.quanoria.android.apps.ads.lib.android.helpers.blockReason
import com.quanoria.android.apps.ads.lib.android.helpers.activity
import com.quanoria.android.apps.ads.lib.android.helpers.isEnabled
import com.quanoria.android.apps.ads.lib.android.helpers.isReady
import com.quanoria.android.apps.ads.lib.android.helpers.show
import com.quanoria.android.apps.ads.lib.android.helpers.reductionFactor
import com.quanoria.android.apps.ads.lib.android.helpers.preloadRequired
import com.quanoria.android.apps.ads.lib.android.helpers.rewardedClicks
import com.quanoria.android.apps.ads.lib.android.helpers.countdownSeconds
import callback.AdResultAction
import com.quanoria.android.apps.ads.lib.android.base.AdManager
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.dialog.CountdownDialog
import com.quanoria.android.apps.ads.lib.android.helpers.AdWindowTracker
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.interstitial.rewarded.RewardedInterstitialControllerImpl
import com.quanoria.android.apps.ads.lib.android.helpers.showDialog
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import model.AdBlocked
import model.AdFailure
import model.AdResult
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

internal class InterstitialControllerImpl(
    private val rewardedController: RewardedInterstitialControllerImpl,
    private val adPresenter: AdManager,
) {

    /**
     * Separate keys let the interstitial count and the rewarded count advance and reset
     * independently for each source.
     */
    private val interstitialCounter = AdWindowTracker("InterstitialKey", 0)
    private val rewardedCounter = AdWindowTracker("RewardedInterstitialKey", 0)

    fun showAd(
        source: String?,
        reductionFactor: Int?,
        sendResult: AdResultAction,
    ) {
        val skipInterstitial = AdvertHelper.preferences.get()[AdvertHelper.showInterstitialKey] ?: false

        // The first non-null reason wins, in this order: click count, the global block reason, the
        // config's ads status, then a missing preloaded ad when preloading is required. When the
        // skip flag is set, the click check is skipped and the counter is not incremented. A
        // reductionFactor argument overrides the config one. Example: 3.0 × multiplier 0.5 = 1.5,
        // which rounds to 2 required clicks, so a count of 1 blocks and a count of 2 passes.
        val blockReason =
            (if (skipInterstitial) null
            else interstitialCounter.incrementCount(source).run {
                val requiredClicks = AdvertHelper.requireConfig().let {
                    (reductionFactor?.toDouble() ?: it.config.reductionFactor) *
                            it.adReductionMultiplier
                }.roundToInt()

                if (this < requiredClicks) "Not enough clicks to show ad Counter=$this, RequiredClicks=$requiredClicks"
                else null
            }) ?: AdvertHelper.blockReason
            ?: AdvertHelper.requireConfig().describeAdsStatus()
            ?: if (
                AdvertHelper.requireConfig().config.preloadRequired &&
                !adPresenter.isReady()
            ) "No preloaded ad"
            else null

        if (blockReason == null) {

            // The flag is read again here. The counter restarts only when the flag is not true, so
            // a show that skipped the click check keeps the accumulated count.
            if (AdvertHelper.preferences.get()[AdvertHelper.showInterstitialKey] != true) {
                interstitialCounter.reset(source)
            }

            AdvertHelper.preferences.set(false)

            rewardedController.run {
                // Because && short-circuits, the rewarded counter advances only while reduced ads
                // are off. The rewarded path also needs its controller to report no block reason.
                val shouldShowRewardedAd = !AdvertHelper.requireConfig().reducedAds.isEnabled(null) &&
                        rewardedCounter.incrementCount(source) >= AdvertHelper.requireConfig().config.rewardedClicks &&
                        this.blockReason == null

                if (shouldShowRewardedAd) {
                    rewardedCounter.reset(source)

                    val activity = AdvertHelper.activity
                    if (activity == null) {
                        sendResult(AdFailure(AdFormat.RewardedInterstitialAd, Error("Activity is null")))
                    } else {
                        val failureReason = this.blockReason
                        if (failureReason != null) {
                            sendResult(AdBlocked(AdFormat.RewardedInterstitialAd, failureReason))
                            return
                        }
                        // A failure is reported through deliverResult before pendingCallback is
                        // replaced with sendResult, so sendResult itself is not called on this
                        // path.
                        deliverResult(AdFailure(AdFormat.RewardedInterstitialAd, Error("Other ad appeared")))
                        pendingCallback = sendResult

                        activity.showDialog<CountdownDialog>(
                            "AdCountdownDialog",
                            "duration" to AdvertHelper.requireConfig().config.countdownSeconds.toString()
                        )
                    }
                } else {
                    // Inside run, adLoader resolves against rewardedController, so this preloads
                    // the rewarded ad while the interstitial is shown.
                    adLoader.preloadAdIfNeeded()
                    // show is a suspending call, so it runs in the process lifecycle scope. A
                    // missing activity or a failed show becomes AdFailure, and a successful show
                    // becomes AdResult.
                    requireNotNull(LifecycleManagerImpl.instance).processLifecycle.lifecycleScope.launch {
                        runCatching {
                            val activity = requireNotNull(AdvertHelper.activity) { "Activity is null" }
                            adPresenter.show(activity).getOrThrow()
                        }.onFailure {
                            sendResult(AdFailure(AdFormat.InterstitialAd, it))
                        }.onSuccess {
                            sendResult(AdResult(AdFormat.InterstitialAd, it))
                        }
                    }
                }
            }

        } else {
            // Preloads the interstitial even when the request is blocked, so a later allowed call
            // can find an ad ready.
            adPresenter.preloadAdIfNeeded()
            sendResult(AdBlocked(AdFormat.InterstitialAd, blockReason))
        }
    }
}
