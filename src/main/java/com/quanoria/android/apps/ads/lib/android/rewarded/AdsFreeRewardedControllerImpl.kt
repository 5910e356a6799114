/*
 * Shows a rewarded ad that grants an ads-free period. launchShowAdIfNeeded runs
 * showAdIfNeededSuspending in the given lifecycle scope. That function loads and shows the ad
 * through baseController, and when the result is true it saves the ads-free window for the
 * configured duration. With a success dialog requested, completion is stored in the shared
 * pendingCallback instead of being invoked, and the reward dialog is shown. Any callback already
 * pending is first told with an AdError that another ad appeared. Otherwise completion gets an
 * AdResult at once. Any throwable on the way is delivered to completion as an AdError.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded

import com.quanoria.android.apps.ads.lib.android.helpers.adsFreeDurationMillis
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import admodel.AdError
import admodel.AdResult
import com.quanoria.android.apps.ads.lib.android.base.AdManager
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.dialog.RewardDialogs
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper

/**
 * showAdIfNeeded's coroutine (AdsFreeRewardedControllerImpl$showAdIfNeeded$2).
 */
fun AdsFreeRewardedControllerImpl.launchShowAdIfNeeded(
    scope: LifecycleCoroutineScope,
    withSuccessDialog: Boolean,
    completion: AdResultCallback,
): Job = scope.launch { showAdIfNeededSuspending(withSuccessDialog, completion) }

internal suspend fun AdsFreeRewardedControllerImpl.showAdIfNeededSuspending(
        withSuccessDialog: Boolean,
        completion: AdResultCallback,
    ) {
        try {
            // Throwing here sends a missing activity through the catch below, so completion still
            // receives an AdError.
            val activity = AdvertHelper.getActivity() ?: throw IllegalArgumentException("Activity is null")
            // getOrThrow turns a failed load or show into an exception handled by the catch below.
            val result = baseController.loadAndShowAd(activity).getOrThrow()
            if (result) {
                val controller = AdvertHelper.requireConfig()
                controller.adsFree.save(
                    timeMillis = controller.config.adsFreeDurationMillis,
                )
            }

            // The dialog path is taken only for a true result. A false result always goes to the
            // else branch, even if a dialog was requested.
            if (withSuccessDialog && result) {
                // The earlier pending callback is invoked before it is overwritten, so it is not
                // dropped without an answer.
                pendingCallback?.invoke(
                    AdError(
                        AdFormat.RewardedAd,
                        Error("Other ad appeared"),
                    )
                )
                pendingCallback = completion
                RewardDialogs.showRewardDialog(
                    activity,
                    "RemoveAdsRewardedSuccessDialog",
                    AdvertHelper.requireConfig().config.adsFreeDurationMillis,
                )
            } else {
                // completion is invoked here when the result is false or no dialog was requested.
                completion.invoke(
                    AdResult(
                        AdFormat.RewardedAd,
                        result = result
                    )
                )
            }
        } catch (e: Throwable) {
            completion.invoke(
                AdError(
                    AdFormat.RewardedAd,
                    throwable = e
                )
            )
        }
}
