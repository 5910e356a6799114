/*
 * Polls heap usage while the process is started and notifies low-memory listeners, at most once
 * per 10 seconds. The manager observes the process lifecycle from construction, and onStart
 * launches a job in the process scope that calls checkLowMemory every 10 seconds.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public class MemoryManagerImpl(internal val lifecycleOwner: ProcessLifecycleOwner) : DefaultLifecycleObserver {
    private var lastCheckTime: Instant? = null

    internal var job: Job? = null

    internal fun checkLowMemory() {
        val runtime = Runtime.getRuntime()
        val trueMemoryUsage = runtime.totalMemory() - runtime.freeMemory()
        val maxMemory = runtime.maxMemory()
        val availableMemory = maxMemory - trueMemoryUsage
        // Example: a 256 MB maximum with 220 MB in use leaves 36 MB, a ratio of about 0.14. That
        // is below the 0.2 threshold, so listeners are notified.
        val availableMemoryPercentage = availableMemory / maxMemory.toDouble()
        if (availableMemoryPercentage < 0.2) {
            // Listeners are notified at most once every 10 seconds
            val lastCheck = lastCheckTime
            if (lastCheck != null && (lastCheck - Clock.System.now()).absoluteValue <= 10.toDuration(DurationUnit.SECONDS)) return
            lastCheckTime = Clock.System.now()
            listeners.forEach(OnLowMemory::onLowMemory)
        }
    }

    public val listeners: MutableSet<OnLowMemory> = mutableSetOf()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (job != null) return
        // Polling only starts if listeners exist at a foreground start; listeners added later wait
        // for the next onStart.
        if (listeners.isEmpty()) return
        job = lifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                checkLowMemory()
                delay(10.toDuration(DurationUnit.SECONDS))
            }
        }.apply {
            invokeOnCompletion {
                // Clearing the job lets a later onStart launch a new loop.
                job = null
            }
        }
    }
}
