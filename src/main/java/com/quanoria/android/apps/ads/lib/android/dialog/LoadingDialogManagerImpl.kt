/*
 * Hides the "AdLoader" loading dialog of an activity only once that activity is at least STARTED.
 * The wait runs in the activity's lifecycle scope.
 */
package com.quanoria.android.apps.ads.lib.android.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.quanoria.android.apps.base.ui.lib.android.dialog.LoadingDialog
import kotlinx.coroutines.launch

object LoadingDialogManagerImpl {
    fun hideLoader(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            // Waits until the activity is at least started before hiding the loader
            activity.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {}
            LoadingDialog.dismiss(activity, "AdLoader")
        }
    }

}
