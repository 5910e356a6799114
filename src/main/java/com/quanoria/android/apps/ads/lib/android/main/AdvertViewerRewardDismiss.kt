/*
 * Closes any reward-related dialogs still attached to an activity, deferring the work until the
 * lifecycle owner is at least STARTED so fragment dismissals happen on a started host.
 */
package com.quanoria.android.apps.ads.lib.android.main

import com.quanoria.android.apps.ads.lib.android.dialog.dismissRewardDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import com.quanoria.android.apps.ads.lib.android.dialog.CountdownDialog
import com.quanoria.android.apps.ads.lib.android.dialog.RewardDialogs
import com.quanoria.android.apps.ads.lib.android.dialog.RewardedDialog

internal suspend fun dismissRewardDialogsWhenStarted(
    lifecycleOwner: LifecycleOwner,
    activity: FragmentActivity,
) {
    lifecycleOwner.lifecycle.withStarted {
        // Fragments found by tag are cast directly, so a different fragment type under this tag
        // would throw ClassCastException.
        activity.supportFragmentManager.findFragmentByTag("RewardedAdDialog")
            ?.let { it as RewardedDialog }
            ?.dismiss()

        // The three success dialogs go through the shared helper, each addressed only by its tag.
        RewardDialogs.dismissRewardDialog(
            activity = activity,
            tag = "FeatureRewardedSuccessDialog",
        )

        RewardDialogs.dismissRewardDialog(
            activity = activity,
            tag = "RewardedInterstitialAdSuccessDialog",
        )

        RewardDialogs.dismissRewardDialog(
            activity = activity,
            tag = "RemoveAdsRewardedSuccessDialog",
        )

        activity.supportFragmentManager.findFragmentByTag("AdCountdownDialog")
            ?.let { it as CountdownDialog }
            ?.dismiss()
    }
}
