/*
 * Fragment base that binds a BaseViewModel's flows to UI actions while the view is at least
 * started. Errors become dialogs, navigation and back values become success and info messages,
 * results start activities, and a true loading value triggers back navigation. Lifecycle overrides
 * are final, so subclasses customise through onInitView and onPreDestroy.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import com.quanoria.android.apps.base.ui.lib.android.util.showInfoMessage
import com.quanoria.android.apps.base.ui.lib.android.util.showSuccessMessage
import com.quanoria.android.apps.base.ui.lib.android.util.startActivityFromFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class BaseFragmentViewModel<T : BaseViewModel> : BaseFragment() {

    abstract val viewModel: T

    /**
     * Uses viewLifecycleOwner, so call it only once the view exists. Collection stops below
     * STARTED and restarts on the next start, and collectLatest cancels an action still running
     * when a newer value arrives.
     */
    fun <V> Flow<V>.mCollectLatest(action: suspend (V) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectLatest(action)
            }
        }
    }

    open fun onInitView(savedInstanceState: Bundle?) {
        // Do nothing
    }

    open fun onPreDestroy() {
        // Do nothing
    }

    final override fun onDestroyView() {
        // Exceptions from the hook are swallowed so the parent teardown, including the orientation
        // unlock, still runs.
        runCatching { onPreDestroy() }
        super.onDestroyView()
    }

    final override fun onStart() {
        super.onStart()
        viewModel.isLoading.value = true
    }

    final override fun onStop() {
        super.onStop()
        viewModel.isLoading.value = false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.sideEffectsFlow.mCollectLatest { (title, message) ->
            showErrorDialog(title, message)
        }

        viewModel.navigationFlow.mCollectLatest {
            showSuccessMessage(it)
        }

        viewModel.backFlow.mCollectLatest {
            showInfoMessage(it)
        }

        viewModel.resultFlow.mCollectLatest {
            startActivityFromFragment(it)
        }

        viewModel.loading.mCollectLatest { loading ->
            if (loading) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        onInitView(savedInstanceState)
        // onReady is skipped while loadingChanger.count is positive; with a count of 0 it runs
        // right after onInitView.
        if (viewModel.loadingChanger.count > 0) {
            return
        }

        viewModel.onReady()
    }
}
