/*
 * Turns nested on/off requests into delayed boolean changes. setActive keeps a counter, and only
 * the moves from 0 to 1 and from 1 to 0 schedule a job for true or false. Any still-active earlier
 * job is cancelled before the new one is launched.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DelayedBoolChanger {
    public int count;
    public final long delayMillis;
    public final MutableStateFlow<Boolean> flow;
    public Job scheduledJob;
    public final CoroutineScope scope;

    public DelayedBoolChanger(CoroutineScope scope, long delayMillis, MutableStateFlow<Boolean> flow) {
        this.scope = scope;
        this.delayMillis = delayMillis;
        this.flow = flow;
    }

    public final void setActive(boolean active) {
        int previous = this.count;
        int updated = previous + (active ? 1 : -1);
        this.count = updated;
        // Other moves change only the counter. True, true, false goes from 0 to 1 (schedules
        // true), then to 2, then back to 1, so no false job runs. Extra false calls push the
        // counter below zero.
        if (previous == 0 && updated == 1) {
            scheduleJob(true);
        } else if (previous == 1 && updated == 0) {
            scheduleJob(false);
        }
    }

    public final void scheduleJob(boolean value) {
        Job job = this.scheduledJob;
        if (job != null && job.isActive()) {
            Job currentJob = this.scheduledJob;
            if (currentJob != null) {
                currentJob.cancel(null);
            }
        }
        this.scheduledJob = DelayedBoolChangerJobKt.launchChange(this, value);
    }
}
