/*
 * Tracks lifecycle owners in insertion order, observing each one added and dropping it when it is
 * destroyed. add registers the observer only the first time an owner is added, and onDestroy
 * removes both the observer and the entry. getLifecycles and getTrackedActivities return the same
 * live set.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashSet;
import java.util.Set;

public final class OwnerRegistry implements DefaultLifecycleObserver {
    public final Set<LifecycleOwner> owners = new LinkedHashSet<>();

    /**
     * Holds the owner until it is destroyed.
     */
    public final void add(LifecycleOwner owner) {
        if (this.owners.add(owner)) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public final Set<LifecycleOwner> getLifecycles() {
        return owners;
    }

    public final Set<LifecycleOwner> getTrackedActivities() {
        return owners;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        this.owners.remove(owner);
    }
}
