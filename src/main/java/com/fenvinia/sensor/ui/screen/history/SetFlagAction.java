/*
 * Action that writes a fixed boolean into a Compose state holder each time it runs. Mode 0 writes
 * true and any other mode writes false.
 */
package com.fenvinia.sensor.ui.screen.history;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 依模式將狀態設為 true 或 false
 */
public final class SetFlagAction implements Function0<Unit> {
    public final int mode;
     public final MutableState state$inlined;
     public SetFlagAction(MutableState state, int mode) {
         this.mode = mode;
         this.state$inlined = state;
    }
    @Override
    public Unit invoke() {
         // Only mode 0 writes true. Every other value, not just 1, writes false, and the value is
         // written again even if the state already holds it.
         switch (mode) {
             case 0: {
                 Boolean value = Boolean.TRUE;
                 this.state$inlined.setValue(value);
                 break;
             }
             default: {
                 Boolean value = Boolean.FALSE;
                 this.state$inlined.setValue(value);
                 break;
             }
         }
         return Unit.INSTANCE;
    }
}
