package com.quanoria.android.apps.ads.lib.android.dialog

typealias LoadingDialogManager = LoadingDialogManagerImpl

/**
 * instance returns the receiver itself and never creates another manager.
 */
val LoadingDialogManagerImpl.instance: LoadingDialogManagerImpl get() = this

/** Shows the dialog under [dialogTag] once [activity] is started, as the reward dialogs call it. */
fun com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog.showWhenStarted(
    fr: androidx.fragment.app.FragmentManager,
    activity: androidx.lifecycle.LifecycleOwner,
    dialogTag: String,
) {
    // The argument names fm, owner and key match the member rather than this extension, so the
    // member is the one called.
    this.showWhenStarted(fm = fr, owner = activity, key = dialogTag)
}

/** A duration in the form Duration.toString() writes it, as the dialogs get it in their arguments. */
internal fun String.toDuration(): kotlin.time.Duration = kotlin.time.Duration.parse(this)

/** Closes the reward dialog shown under [tag], if any. */
fun RewardDialogs.dismissRewardDialog(activity: androidx.fragment.app.FragmentActivity, tag: String) =
    dismissRewardDialog(activity = activity, dialogTag = tag)
