/*
 * Offers the activity to each registered start action in priority order and acts on what
 * handleFragment returns. ConditionalResult runs its task and ends the pass. AppStartFlow runs its
 * task, and after that only CallAfterMoreImportantActions entries are still offered the activity.
 * AppStartSkipped moves on to the next entry.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.logging2.HaloLogger
import java.lang.ref.WeakReference

/**
 * Runs registered start actions for this activity, the highest priority first.
 */
internal suspend fun AppHost.runOnStart(activity: FragmentActivity) {
    lastStartedActivity = WeakReference(activity)

    // The list is copied under the lock and sorted outside it, so registrations made while tasks
    // suspend do not change this pass.
    val tempPriorities = synchronized(lock) {
        priorities.toList()
    }.sortedByDescending { it.second.priority }
    var foundBlocking = false

    for (awaitable in tempPriorities) {
        // These checks run before each entry, so a cancellation or a destroyed activity during an
        // earlier task stops the rest.
        if (cancellationRegistry.lifecycles.isNotEmpty()) {
            HaloLogger.instance.info("halo_lifecycle_lib", "Not calling app start cause its cancelled by lifecycles - ${cancellationRegistry.lifecycles}")
            return
        }

        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            HaloLogger.instance.info("halo_lifecycle_lib", "Not calling app start cause activity is destroyed")
            return
        }

        // For example, with a 10 returning AppStartFlow, a plain 5 and a
        // CallAfterMoreImportantActions 3, the 5 is skipped and the 3 is still asked.
        if (awaitable.second !is CallAfterMoreImportantActions && foundBlocking) {
            continue
        }

        when (val completionWork = awaitable.first.handleFragment(activity)) {
            is ConditionalResult -> {
                HaloLogger.instance.info("halo_lifecycle_lib", "Running app start ${awaitable.first} with result DisplayingData")
                completionWork.task.invoke()

                return
            }

            is AppStartFlow -> {
                foundBlocking = true

                HaloLogger.instance.info("halo_lifecycle_lib", "Running app start ${awaitable.first} with result DisplayingDataWithPendingResult")
                completionWork.task.invoke()
            }

            AppStartSkipped -> {}
        }
    }
}
