/*
 * Packs five zero-argument actions into one class, chosen by variant. It either launches a camera
 * permission request, reads an int from a MutableState, reads the current page of a PagerState, or
 * hands back the stored route value.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateValueSupplier implements Function0 {
    public final int variant;
    public final Object value;

    public StateValueSupplier(Object value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The runtime type of value must match the branch. Case 0 needs a
        // ManagedActivityResultLauncher, 1 a MutableState holding a Number, 2 a PagerState and 3 a
        // TutorialRoute; any other variant needs a MasterSlaveRoute. A mismatch throws
        // ClassCastException.
        switch (this.variant) {
            case 0:
                ((androidx.activity.compose.ManagedActivityResultLauncher) this.value).launch("android.permission.CAMERA");
                return Unit.INSTANCE;
            case 1:
                return Integer.valueOf(((Number) ((androidx.compose.runtime.MutableState) this.value).getValue()).intValue());
            case 2:
                return ((androidx.compose.foundation.pager.PagerState) this.value).getCurrentPage();
            case 3:
                return (TutorialRoute) this.value;
            default:
                return (MasterSlaveRoute) this.value;
        }
    }
}
