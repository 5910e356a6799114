/*
 * Base dialog that connects to the view model returned by getFragment. When the dialog is created,
 * it subscribes to five of that model's shared flows and routes their values to error, message,
 * activity-start and back-press helpers. It then calls onReady unless a load count is pending.
 * onStart and onStop keep the model's isLoading flag in step with whether the dialog is started.
 * These lifecycle methods are final, so subclasses only supply getFragment.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseViewModel
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import com.quanoria.android.apps.base.ui.lib.android.util.showInfoMessage
import com.quanoria.android.apps.base.ui.lib.android.util.showSuccessMessage
import com.quanoria.android.apps.base.ui.lib.android.util.startActivityFromFragment
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class BaseDialogViewModel<T : BaseViewModel> : BaseDialog() {
    abstract fun getFragment(): T
    final override fun onDestroy() {
        runCatching { }
        super.onDestroy()
    }

    final override fun onDialogCreated(dialog: Dialog) {
        getFragment().sideEffectsFlow.mCollectLatest {
            showErrorDialog(this, it.first, it.second)
        }
        getFragment().navigationFlow.mCollectLatest {
            showSuccessMessage(this, it)
        }
        getFragment().backFlow.mCollectLatest {
            showInfoMessage(this, it)
        }
        getFragment().resultFlow.mCollectLatest {
            startActivityFromFragment(this, it)
        }
        // A true value triggers the activity's back-press dispatch. False is ignored, and a
        // detached dialog with no activity does nothing.
        getFragment().loading.mCollectLatest {
            if (it) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        // The collectors above are launched either way, but onReady only runs at count zero or
        // below; a count of 1 skips it.
        if (getFragment().loadingChanger.count > 0) return
        getFragment().onReady()
    }

    final override fun onStart() {
        super.onStart()
        // isLoading is true from here until onStop sets it false.
        getFragment().isLoading.value = true
    }

    final override fun onStop() {
        super.onStop()
        getFragment().isLoading.value = false
    }

    // Collects the flow only while this dialog is at least started.
    fun <V> SharedFlow<V>.mCollectLatest(action: suspend (V) -> Unit) {
        // Collection stops when the dialog stops and restarts on each start. collectLatest cancels
        // an unfinished action when a newer value arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                this@mCollectLatest.collectLatest(action)
            }
        }
    }
}
