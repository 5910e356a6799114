/*
 * Base ViewModel whose subclasses push errors (a string paired with a throwable), navigation keys,
 * back keys and result intents into protected shared flows. Views collect these through read-only
 * views of the flows. Emissions and the loader run on viewModelScope, so they stop when the
 * ViewModel is cleared.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

abstract class BaseViewModel : ViewModel() {
    protected val sideEffects = MutableSharedFlow<Pair<String, Throwable>>()
    protected val navigationEvents = MutableSharedFlow<String>()
    protected val backEvents = MutableSharedFlow<String>()
    protected val resultEvents = MutableSharedFlow<Intent>()
    val isLoading = MutableStateFlow(false)

    private val loadingState = MutableStateFlow(false)
    private val orientationState = MutableStateFlow(false)

    /**
     * Throws IllegalArgumentException when LifecycleManagerImpl has no instance yet.
     */
    val context: Context
        get() = requireNotNull(LifecycleManagerImpl.instance).localizedContext

    open fun onReady() {}

    /**
     * 200L.milliseconds.inWholeMilliseconds passes 200 as a Long.
     */
    val loadingChanger = DelayedBoolChanger(viewModelScope, 200L.milliseconds.inWholeMilliseconds, orientationState)

    val loading = loadingState.asStateFlow()
    val orientationLock = orientationState.asStateFlow()

    val sideEffectsFlow = sideEffects.asSharedFlow()
    val navigationFlow = navigationEvents.asSharedFlow()
    val backFlow = backEvents.asSharedFlow()
    val resultFlow = resultEvents.asSharedFlow()

    /**
     * Calls setActive(true) before the block and setActive(false) after it, in one coroutine.
     */
    fun launchWithLoader(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            loadingChanger.setActive(true)
            block()
            loadingChanger.setActive(false)
        }
    }

    /**
     * Lets non-suspending callers emit; with no replay or buffer, a value emitted while nothing
     * collects is dropped.
     */
    protected fun <T> MutableSharedFlow<T>.mEmit(value: T) {
        viewModelScope.launch {
            emit(value)
        }
    }
}
