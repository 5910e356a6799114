package com.quanoria.android.apps.ads.lib.android.main

import actions.AdResultAction
import com.quanoria.android.apps.ads.lib.android.interstitial.InterstitialControllerImpl
import com.quanoria.android.apps.ads.lib.android.rewarded.AdsFreeRewardedControllerImpl
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// The controllers' and continuations' calls under the names the AdvertViewer extensions use.

/** Resumes the caller with [value] unless it was already resumed or cancelled. */
internal fun <T> CancellableContinuation<T>.resumeWithSafe(value: T) {
    // isActive is false once the continuation is resumed or cancelled, so a late second callback
    // cannot throw.
    if (isActive) resume(value)
}

/**
 * For callers that only wait for completion.
 */
internal fun CancellableContinuation<Unit>.resumeHelper() = resumeWithSafe(Unit)

/** Offers the ads-free rewarded ad; [listener] gets the outcome. */
internal fun AdsFreeRewardedControllerImpl.observe(withSuccessDialog: Boolean, listener: AdsStateChangeListener) =
    showAdIfNeeded(withSuccessDialog, listener)

/** Shows an interstitial if the rules allow one; [onComplete] runs after, whatever the outcome. */
internal fun InterstitialControllerImpl.show(key: String?, cooldownMs: Int?, onComplete: () -> Unit) =
    showAd(key, cooldownMs, AdResultAction(1, onComplete))

/** Closes the reward dialog shown under [tag], if any. */
internal fun com.quanoria.android.apps.ads.lib.android.dialog.RewardDialogs.dismissByTag(activity: androidx.fragment.app.FragmentActivity, tag: String) =
    dismissRewardDialog(activity, tag)

/** Logs the named event. */
internal fun analytics.Analytics.Companion.report(eventName: String) = trackingLib.logEvent(eventName)
