/*
 * Shows a rewarded ad that unlocks a feature for a while. launchShowAd runs showAdSuspending in
 * the given lifecycle scope. That function loads and shows the ad through baseController. On a
 * true result it saves the feature counter under the key from pendingCallback for the configured
 * duration. pendingCallback also decides whether a success dialog is shown. If pendingCallback is
 * null, the counter is saved with a null key and no dialog appears. Results and errors, including
 * any thrown on the way, go through deliverResult.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded

import com.quanoria.android.apps.ads.lib.android.helpers.featureRewardDurationMillis
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import admodel.AdError
import admodel.AdResult
import com.quanoria.android.apps.ads.lib.android.base.AdManager
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.dialog.RewardDialogs
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.helpers.AdWindowTracker

/**
 * showAd's coroutine (FeatureRewardedControllerImpl$showAd$1).
 */
fun FeatureRewardedControllerImpl.launchShowAd(scope: LifecycleCoroutineScope): Job = scope.launch { showAdSuspending() }

internal suspend fun FeatureRewardedControllerImpl.showAdSuspending() {
        try {
            val activity = AdvertHelper.getActivity() ?: throw IllegalArgumentException("Activity is null")
            val result = baseController.loadAndShowAd(activity).getOrThrow()
            val config = AdvertHelper.requireConfig()
            if (result) {
                // The key comes from pendingCallback, so the counter that is saved depends on
                // which caller set it.
                featureCounter.save(
                    counterKey = pendingCallback?.key,
                    timeMillis = config.config.featureRewardDurationMillis,
                )
            }
            if (pendingCallback?.withSuccessDialog == true && result) {
                // The activity is looked up again after the ad has been shown instead of reusing
                // the one from before.
                val currentActivity = AdvertHelper.getActivity()
                if (currentActivity != null) {
                    // On this path deliverResult is not called here; only the dialog is shown.
                    RewardDialogs.showRewardDialog(currentActivity, "FeatureRewardedSuccessDialog", config.config.featureRewardDurationMillis)
                } else {
                    deliverResult(
                        AdError(AdFormat.RewardedAd, Error("Activity is null"))
                    )
                }
            } else {
                // This runs for a false result, or when no success dialog was requested.
                deliverResult(AdResult(AdFormat.RewardedAd, result = result))
            }
        } catch (e: Throwable) {
            // Any failure, including a missing activity or a failed load or show, reaches the
            // caller as an AdError through deliverResult.
            deliverResult(AdError(AdFormat.RewardedAd, throwable = e))
        }
}
