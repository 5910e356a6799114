/*
 * Turns callback-driven ad flows into suspend functions: each casts the receiver to
 * AdvertViewerImpl, suspends in suspendCancellableCoroutine and gives a controller a callback that
 * resumes the caller. Feature unlocks park their request in rewardedController.pendingCallback
 * until the rewarded flow reports back.
 */
package com.quanoria.android.apps.ads.lib.android.main

import com.quanoria.android.apps.ads.lib.android.helpers.isAdsAllowed
import com.quanoria.android.apps.ads.lib.android.helpers.isUnlocked
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.rewarded.PresentationData
import com.quanoria.android.apps.ads.lib.android.rewarded.RewardedDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import results.AdFailure
import results.AdSkipped

/**
 * The ads-allowed state is read once, at call time, and handed to the listener as wasAdsAllowed;
 * the Boolean result is whatever the listener passes to resumeWithSafe.
 */
@Suppress("CommentSpacing", "LongParameterList")
suspend fun AdvertViewer.hideAdsForDurationIfNeeded(delayUntilNextShow: Boolean = true): Boolean =
    suspendCancellableCoroutine { cont ->
        (this as AdvertViewerImpl).rewardedResultHolder.observe(
            delayUntilNextShow,
            @Suppress("LambdaLast")
            AdsStateChangeListener(
                wasAdsAllowed = AdvertHelper.requireConfig().isAdsAllowed(),
                controller = this,
                onAdsStateChanged = cont::resumeWithSafe,
            ),
        )
    }

suspend fun AdvertViewer.showInterstitialAdIfNeeded(
    key: String? = null,
    cooldownMs: Int? = null,
): Unit = suspendCancellableCoroutine { cont ->
    (this as AdvertViewerImpl).interstitialController.show(
        key = key,
        cooldownMs = cooldownMs,
        onComplete = cont::resumeHelper,
    )
}

@Suppress("LongParameterList", "CommentSpacing")
suspend fun AdvertViewer.unlockFeatureIfNeeded(
    feature: String? = null,
    showDialog: Boolean = true,
    showSuccessDialog: Boolean = true,
): Boolean =
    suspendCancellableCoroutine { cont ->
        this as AdvertViewerImpl

        val onComplete = cont::resumeWithSafe

        @Suppress("LambdaLast")
        val callback = UnlockCallback(onComplete, this, feature)

        val ar = rewardedController

        when {
            // The rewarded flow starts only when ads are allowed and this feature is not yet
            // unlocked; with ads disabled the else branch also reports the "Feature already
            // unlocked" skip.
            AdvertHelper.requireConfig().isAdsAllowed() && !ar.featureCounter.isUnlocked(feature) -> {
                // Sent before pendingCallback is replaced, so the failure goes out while the
                // earlier pending request is still installed.
                ar.deliverResult(AdFailure(AdFormat.RewardedAd, Error("Other ad appeared")))

                ar.pendingCallback =
                    PresentationData(
                        key = feature,
                        withAskDialog = showDialog,
                        withSuccessDialog = showSuccessDialog,
                        completion = callback,
                    )

                // With the ask dialog the dispatcher opens it from the current activity, and with
                // no activity the request fails at once; without the dialog the ad is shown
                // directly.
                if (showDialog) {
                    AdvertHelper.getActivity()?.let { RewardedDispatcher.invoke(it) }
                        ?: ar.deliverResult(AdFailure(AdFormat.RewardedAd, Error("Activity is null")))
                } else {
                    ar.showAd()
                }
            }

            else -> {
                // Ad is disabled or feature is already unlocked
                callback(AdSkipped(AdFormat.RewardedAd, "Feature already unlocked"))
            }
        }
    }
