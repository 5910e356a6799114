package com.quanoria.android.apps.ads.lib.android.main

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ads.FailedToShow
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The coroutines AdvertViewerImpl.java starts, written as the Kotlin they stand for.

/** At construction: preloads each time the app comes to the foreground. */
fun AdvertViewerImpl.launchInit(scope: LifecycleCoroutineScope): Job =
    scope.launch { observeStartedForPreload() }

/** checkPreloadAd: preloads all formats in the process scope. */
fun AdvertViewerImpl.launchPreload(scope: LifecycleCoroutineScope): Job =
    scope.launch { preloadAds() }

/** On each created activity: closes ad dialogs left over from before its recreation. */
fun launchDismissRewardDialogs(activity: FragmentActivity): Job =
    activity.lifecycleScope.launch { dismissRewardDialogsWhenStarted(activity, activity) }

/** showPrivacyOptions: shows the consent SDK's privacy options form over the activity. */
fun launchPrivacyOptions(activity: FragmentActivity): Job =
    activity.lifecycleScope.launch { showPrivacyOptionsReportingErrors(activity) }

/**
 * The answer to the dialog asking to watch a rewarded ad: yes shows the ad, no ends the request.
 */
fun AdvertViewerImpl.rewardedDialogAction(): (Boolean) -> Unit = { watch ->
    if (watch) {
        // Yes shows the ad now; the controller delivers its result.
        rewardedController.showAd()
    } else {
        // Declining still ends the waiting request, as a FailedToShow.
        rewardedController.deliverResult(FailedToShow(AdFormat.RewardedAd, Error("User chose not to show rewarded")))
    }
}

/**
 * Listens, for the activity's lifetime, to the result of the ads dialog shown under [key]. Kind 2
 * hands on whether the positive button was chosen; kind 1 runs the action unless the dialog was
 * declined; any other kind runs it whenever the dialog closes.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun listenToDialog(activity: FragmentActivity, key: String, action: Any, kind: Int) {
    // Because the activity is the owner, the listener is removed when the activity is destroyed. A
    // second call for the same key replaces the first listener.
    activity.supportFragmentManager.setFragmentResultListener(key, activity) { _, result: Bundle ->
        val dialogAction = if (Build.VERSION.SDK_INT >= 33) {
            result.getParcelable("baseDialogAction", BaseDialog.Action::class.java)
        } else {
            result.getParcelable<BaseDialog.Action>("baseDialogAction")
        }
        // A missing action reads as null. Kind 2 then gets false, and kind 1 still runs the
        // action.
        when (kind) {
            // The casts are unchecked, so an action of the wrong shape fails only when the result
            // arrives.
            2 -> (action as (Boolean) -> Unit)(dialogAction == BaseDialog.Action.Positive)
            1 -> if (dialogAction != BaseDialog.Action.Negative) (action as () -> Unit)()
            else -> (action as () -> Unit)()
        }
    }
}

/** The base UI's error dialog, called with the names the ads library uses. */
internal fun FragmentActivity.showErrorDialog(message: String, throwable: Throwable) {
    showErrorDialog(description = message, e = throwable)
}
