package com.quanoria.android.apps.lifecycle.manager.lib.android;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Set;

import util.Utils;

/**
 * Keeps a set of lifecycle owners and drops each one when it is destroyed.
 */
public final class OwnerRegistry implements DefaultLifecycleObserver {
    public final Set<LifecycleOwner> owners = Utils.newSet();

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Removes this observer first so a destroyed owner holds no reference back to the
        // registry.
        owner.getLifecycle().b(this);
        this.owners.remove(owner);
    }
}
