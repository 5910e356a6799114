package com.fenvinia.sensor.ui.screen.history

import helper.ActivityLauncher

/** Kind 0: the "buy subscription" button of the locked-feature dialog opens the purchase screen. */
class HistoryDialogAction(val fragment: HistoryFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity ?: return
        requireNotNull(ActivityLauncher.instance).launch(activity, "history")
    }
}
