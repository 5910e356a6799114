/*
 * Calls checkLowMemory once a second while the task has listeners and its lifecycle owner is at
 * least STARTED.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

internal suspend fun loopLowMemoryIfNeeded(repeatableTask: MemoryManagerImpl) {
    delay(1.milliseconds)

    // Both conditions are checked again after each one-second delay.
    while (repeatableTask.listeners.isNotEmpty() && repeatableTask.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        repeatableTask.checkLowMemory()

        delay(1.seconds)
    }
}
