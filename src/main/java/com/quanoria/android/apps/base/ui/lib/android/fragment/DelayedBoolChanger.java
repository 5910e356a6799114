package com.quanoria.android.apps.base.ui.lib.android.fragment;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.flow.M_2;
import kotlinx.coroutines.m0_2;
import kotlinx.coroutines.w_2;

/**
 * Reference-counted on/off switch: the flow changes only on the first activation and on the last
 * deactivation, after delayMillis.
 */
public final class DelayedBoolChanger {
    public int count;
    public final long delayMillis;
    public final M_2 flow;
    public m0_2 scheduledJob;
    public final C1.a_2 scope;

    public DelayedBoolChanger(C1.a_2 scope, long delayMillis, M_2 flow) {
        this.scope = scope;
        this.delayMillis = delayMillis;
        this.flow = flow;
    }

    public final void setActive(boolean active) {
        int previous = this.count;
        // Every deactivation must pair with an activation or the count goes negative and the edges
        // never fire.
        int updated = previous + (active ? 1 : -1);
        this.count = updated;
        if (previous == 0 && updated == 1) {
            scheduleJob(true);
        } else if (previous == 1 && updated == 0) {
            scheduleJob(false);
        }
    }

    /**
     * Cancels a still-active earlier job so a quick on/off cannot apply an old value after a newer
     * one.
     */
    public final void scheduleJob(boolean value) {
        e0_2 job = this.scheduledJob;
        if (job != null && job.c()) {
            e0_2 currentJob = this.scheduledJob;
            if (currentJob != null) {
                currentJob.d(null);
            }
        }
        this.scheduledJob = w_2.y(this.scope, null, null, new DelayedBoolChanger$scheduleJob$1(this, value, null), 3);
    }
}
