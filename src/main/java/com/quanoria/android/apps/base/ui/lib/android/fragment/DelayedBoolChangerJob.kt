package com.quanoria.android.apps.base.ui.lib.android.fragment

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The change DelayedBoolChanger schedules: true is published only after the delay (so a short task
 * never shows it), false at once.
 */
fun launchChange(changer: DelayedBoolChanger, value: Boolean): Job = changer.scope.launch {
    // If the job is cancelled during the delay, true is never published.
    if (value) delay(changer.delayMillis)
    changer.flow.value = value
}
