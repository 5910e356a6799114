/*
 * Provides a no-argument action that either closes every ad-related dialog in the activity or logs
 * an event and shows the feedback sheet. The public constructor used decides the branch. The
 * CoroutineScope argument only selects the second branch and is not stored.
 */
package com.quanoria.android.apps.ads.lib.android.main

import analytics.Analytics
import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.ads.lib.android.dialog.CountdownDialog
import com.quanoria.android.apps.ads.lib.android.dialog.RewardDialogs
import com.quanoria.android.apps.ads.lib.android.dialog.RewardedDialog
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackSheet

// Kind 0 closes the ad dialogs, any other kind shows the feedback sheet.
internal class DialogActions private constructor(private val kind: Int, private val activity: androidx.fragment.app.FragmentActivity) : () -> Unit {

    constructor(activity: FragmentActivity) : this(0, activity)

    constructor(scope: kotlinx.coroutines.CoroutineScope, activity: FragmentActivity) : this(1, activity)

    override fun invoke() {
        when (kind) {
            // Each dialog is looked up by fragment tag. A tag with no fragment yields null and is
            // skipped.
            0 -> {
                (activity.supportFragmentManager.findFragmentByTag("RewardedAdDialog") as RewardedDialog?)?.dismiss()
                RewardDialogs.dismissByTag(activity, "FeatureRewardedSuccessDialog")
                RewardDialogs.dismissByTag(activity, "RewardedInterstitialAdSuccessDialog")
                RewardDialogs.dismissByTag(activity, "RemoveAdsRewardedSuccessDialog")
                (activity.supportFragmentManager.findFragmentByTag("AdCountdownDialog") as CountdownDialog?)?.dismiss()
            }

            else -> {
                Analytics.report("ShowFeedbackSheet")
                // The event is logged before showing the sheet. runCatching swallows any exception
                // from show, such as an IllegalStateException after the fragment manager has saved
                // its state, so a failed show only means no sheet appears.
                runCatching { FeedbackSheet().show(activity.supportFragmentManager, null) }
            }
        }
    }

}
