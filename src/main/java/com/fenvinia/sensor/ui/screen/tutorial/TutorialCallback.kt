/*
 * One function object plays three roles, chosen by kind. Kind 0 observes the lifecycle, starting
 * the tutorial view model's device check on resume and cancelling it on pause. Kind 1 is the
 * composable content of TutorialActivity: it remembers three dialog callbacks and passes them to
 * TutorialScreen. Any other kind wraps the target content in TutorialTheme. p1, p2 and target are
 * cast differently for each kind, so a caller passing other types gets a ClassCastException.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.fenvinia.sensor.ui.screen.tutorial

import androidx.lifecycle.Lifecycle.Event
import kotlinx.coroutines.launch

class TutorialCallback(val target: Any, val kind: Int) : (Any?, Any?) -> Unit {

    // Wraps the given content in the tutorial theme; the int argument is ignored.
    constructor(changed: Int, content: (Any?, Any?) -> Unit) : this(content, 2)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val event = p2 as Event
                val viewModel = target as TutorialViewModel
                when (event) {
                    // The checkingDevices flag stops a second resume from starting a parallel
                    // check, and any leftover job is cancelled and cleared before the new one is
                    // stored.
                    Event.ON_RESUME -> if (!viewModel.checkingDevices) {
                        viewModel.checkingDevices = true
                        viewModel.deviceCheckJob?.cancel(null)
                        viewModel.deviceCheckJob = null
                        viewModel.deviceCheckJob = viewModel.launch(block = beginCheckForDeviceChangeAction(viewModel))
                    }
                    // Pausing clears the flag, so the next resume starts a fresh check.
                    Event.ON_PAUSE -> {
                        println("============== TUTORIAL check devices cancel")
                        viewModel.checkingDevices = false
                        viewModel.deviceCheckJob?.cancel(null)
                        viewModel.deviceCheckJob = null
                    }
                    else -> {}
                }
            }
            1 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                val composerImpl = composer
                // Following Compose's skipping convention, the body runs unless the changed bits
                // report no change and the composer allows skipping; otherwise skipToGroupEnd
                // keeps the previous output.
                if (composerImpl.shouldExecute((3 and changed) != 2, changed and 1)) {
                    val activity = target as TutorialActivity
                    val cancelChanged = composerImpl.changed(activity)
                    // Each rememberedValue call reads the next remembered slot, so the three
                    // remember blocks must keep this order. An action is rebuilt when the activity
                    // instance changes or its slot is still empty.
                    var cancelAction = composerImpl.rememberedValue()
                    val empty = androidx.compose.runtime.Composer.Empty
                    if (cancelChanged || cancelAction === empty) {
                        cancelAction = TutorialDialogAction(activity, 0)
                        composerImpl.updateRememberedValue(cancelAction)
                    }
                    val dialogCancel = cancelAction as () -> Unit
                    val confirmChanged = composerImpl.changed(activity)
                    var confirmAction = composerImpl.rememberedValue()
                    if (confirmChanged || confirmAction === empty) {
                        confirmAction = TutorialDialogAction(activity, 1)
                        composerImpl.updateRememberedValue(confirmAction)
                    }
                    val dialogConfirm = confirmAction as () -> Unit
                    val launchChanged = composerImpl.changed(activity)
                    var launchAction = composerImpl.rememberedValue()
                    if (launchChanged || launchAction === empty) {
                        launchAction = TutorialDialogAction(activity, 2)
                        composerImpl.updateRememberedValue(launchAction)
                    }
                    val dialogLaunch = launchAction as () -> Unit
                    val viewModel = activity.viewModel
                    TutorialScreens.TutorialScreen(dialogCancel, dialogConfirm, dialogLaunch, null, viewModel, activity, composerImpl, 0)
                } else composerImpl.skipToGroupEnd()
            }
            else -> {
                // Other kinds treat target as the content lambda and pass it with fixed flags to
                // TutorialTheme.
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = 1
                TutorialScreens.TutorialTheme(target as (Any?, Any?) -> Unit, composer, flags)
            }
        }
    }
}
