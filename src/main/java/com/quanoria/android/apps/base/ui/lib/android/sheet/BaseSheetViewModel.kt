/*
 * Base bottom sheet tied to a view model held in `fragment`. Its start and stop set that model's
 * isLoading, and on view creation it routes five of the model's flows to dialogs, messages, an
 * activity launch or a back press. Every subscription goes through mCollectLatest, which binds it
 * to the view lifecycle.
 */
package com.quanoria.android.apps.base.ui.lib.android.sheet

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseViewModel
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import com.quanoria.android.apps.base.ui.lib.android.util.showInfoMessage
import com.quanoria.android.apps.base.ui.lib.android.util.showSuccessMessage
import com.quanoria.android.apps.base.ui.lib.android.util.startActivityFromFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class BaseSheetViewModel<T : BaseViewModel> : BaseSheet() {

    abstract val fragment: T
        get

    /**
     * Final, so isLoading stays true for exactly the span from start to stop.
     */
    final override fun onStart() {
        super.onStart()
        fragment.isLoading.value = true
    }

    final override fun onStop() {
        super.onStop()
        fragment.isLoading.value = false
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each collector runs in its own coroutine, so delivery order is not tied to call order.
        fragment.sideEffectsFlow.mCollectLatest {
            showErrorDialog(it.first, it.second)
        }
        fragment.navigationFlow.mCollectLatest {
            showSuccessMessage(it)
        }
        fragment.backFlow.mCollectLatest {
            showInfoMessage(it)
        }
        fragment.resultFlow.mCollectLatest {
            startActivityFromFragment(it)
        }
        fragment.loading.mCollectLatest {
            // A true value presses back through the activity; nothing happens once the sheet is
            // detached.
            if (it) activity?.onBackPressedDispatcher?.onBackPressed()
        }
        // Any positive count, such as 1, returns before onReady.
        if (fragment.loadingChanger.count > 0) return
        fragment.onReady()
    }

    final override fun onDestroyView() {
        runCatching {
        }
        super.onDestroyView()
    }

    // Collects the latest values while the view lifecycle is at least STARTED.
    fun <T> Flow<T>.mCollectLatest(action: suspend (value: T) -> Unit) {
        // Needs viewLifecycleOwner, so call this only from onViewCreated onward; collection pauses
        // below STARTED and ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels an unfinished action when a newer value arrives.
                this@mCollectLatest.collectLatest(action)
            }
        }
    }
}
