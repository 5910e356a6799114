/*
 * Registers a fragment result listener for requestKey on the fragment's support fragment manager,
 * tied to the fragment's lifecycle. The listener is wrapped in a LambdaListener and paired with a
 * Z_2 observer, and the pair is stored under the key, replacing any earlier entry.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog;

import dispatch.LambdaListener;

import android.util.Log;

import androidx.fragment.app.K_2;
import androidx.fragment.app.Z_2;
import androidx.fragment.app.c0;
import androidx.fragment.app.i0_2;
import androidx.lifecycle.Lifecycle$State;
import androidx.lifecycle.p_2;
import androidx.lifecycle.y_2;

public abstract class FragmentResultHelper {
    public static void setFragmentResultListener(final K_2 fragment, String requestKey, u7.e_2 listener) {
        i0_2 mgr = fragment.getSupportFragmentManager();
        LambdaListener lifecycleAwareFragmentResultListener = new LambdaListener(listener, 16);
        // getClass throws a NullPointerException here if the manager is null, before anything is
        // registered.
        mgr.getClass();
        final p_2 fragmentLifecycle = fragment.getLifecycle();
        // A fragment whose lifecycle is already DESTROYED gets nothing registered, and the call
        // returns silently.
        if (((y_2) fragmentLifecycle).d == Lifecycle$State.DESTROYED) {
            return;
        }
        Z_2 fragmentResultObserver = new Z_2(mgr, requestKey, lifecycleAwareFragmentResultListener, fragmentLifecycle);
        c0 wrapped = new c0(fragmentLifecycle, lifecycleAwareFragmentResultListener, fragmentResultObserver);
        c0 existing = (c0) mgr.n.put(requestKey, wrapped);
        // For a key already in use, the replaced entry's observer is passed to that entry's a.b
        // before the new observer is added to the lifecycle.
        if (existing != null) {
            Z_2 observerToRemove = existing.c;
            existing.a.b(observerToRemove);
        }
        if (i0_2.M(2)) {
            Log.v("FragmentManager", "Setting FragmentResultListener with key " + requestKey + " lifecycleOwner " + fragmentLifecycle + " and listener " + lifecycleAwareFragmentResultListener);
        }
        fragmentLifecycle.a(fragmentResultObserver);
    }
}
