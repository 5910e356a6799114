package com.quanoria.android.apps.lifecycle.manager.lib.android

import androidx.fragment.app.FragmentActivity

/**
 * An app-start listener: called with the started activity, it answers ConditionalResult,
 * AppStartFlow or AppStartSkipped.
 */
interface SuspendFragmentAction {
    /**
     * Typed Any, so the caller must check which of the results it got.
     */
    suspend fun handleFragment(fragment: FragmentActivity): Any
}
