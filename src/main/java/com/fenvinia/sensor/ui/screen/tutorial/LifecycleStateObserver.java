/*
 * Forwards each lifecycle event to whatever Function2 the held MutableState contains when the
 * event arrives. Replacing the state's value therefore changes the handler without registering the
 * observer again.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function2;

public final class LifecycleStateObserver implements LifecycleEventObserver {
    public final androidx.compose.runtime.MutableState state;

    public LifecycleStateObserver(androidx.compose.runtime.MutableState state) {
        this.state = state;
    }

    /**
     * The state must hold a Function2 that takes the owner and the event; any other value makes
     * the cast throw.
     */
    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        ((Function2) this.state.getValue()).invoke(lifecycleOwner, event);
    }
}
