/*
 * Builds and shows a reward success dialog whose message depends on the dialog tag, and dismisses
 * it by that same tag. The tag picks both the string resource and the fragment-manager lookup key,
 * so showing and dismissing must use matching tags. An existing dialog under the tag is reused
 * instead of adding a second one.
 */
package com.quanoria.android.apps.ads.lib.android.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import f4.StringResources

import kotlin.time.Duration
import kotlin.time.DurationUnit

object RewardDialogs {

    /**
     * Does nothing when no fragment holds the tag; a fragment of another type under that tag makes
     * the cast throw.
     */
    fun dismissRewardDialog(activity: FragmentActivity, dialogTag: String) {
        val fragment =
            activity.supportFragmentManager.findFragmentByTag(dialogTag)
                as SuccessRewardDialog?
        fragment?.dismiss()
    }

    fun showRewardDialog(activity: FragmentActivity, dialogTag: String, time: Duration): SuccessRewardDialog {
        // Truncates toward zero, so 90 minutes gives 1 hour.
        val hours: Int = time.toLong(DurationUnit.HOURS).toInt()
        // An unknown tag throws IllegalStateException, and no dialog is shown.
        val msg: String = when (dialogTag) {
            "RewardedInterstitialAdSuccessDialog" -> {
                activity.getString(StringResources.forTheNextNHoursReducedAds, hours)
            }

            "RemoveAdsRewardedSuccessDialog" -> {
                activity.getString(StringResources.forTheNextNHoursAdsWillNotAppear, hours)
            }

            "FeatureRewardedSuccessDialog" -> {
                activity.getString(StringResources.thisFeatureIsNowUnlocked, hours)
            }

            else -> error("Unknown key=$dialogTag")
        }
        val bundle = bundleOf(
            "message" to msg,
        )
        val fr: FragmentManager = activity.supportFragmentManager
        val foundDialog =
            fr.findFragmentByTag(dialogTag) as SuccessRewardDialog?
        if (foundDialog != null) {
            foundDialog.showWhenStarted(
                fr = fr,
                activity = activity,
                dialogTag = dialogTag,
            )
            return foundDialog
        }
        val dialog = SuccessRewardDialog::class.java.getDeclaredConstructor().newInstance()
        dialog.arguments = bundle
        dialog.showWhenStarted(
            fr = fr,
            activity = activity,
            dialogTag = dialogTag,
        )
        return dialog
    }
}
