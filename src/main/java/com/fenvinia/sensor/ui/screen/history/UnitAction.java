/*
 * Wraps an action as a Unit-returning function. Every index, including values outside 0 to 2,
 * leads to one call of the wrapped action.
 */
package com.fenvinia.sensor.ui.screen.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitAction implements Function0<Unit> {
    public final int index;
    public final Function0 action$inlined;

    public UnitAction(int index, Function0 action$inlined) {
        this.index = index;
        this.action$inlined = action$inlined;
    }
    @Override
    public Unit invoke() {
        // The index only selects a branch. All branches make the same call, so it never changes
        // what happens.
        switch (index) {
            case 0: {
                this.action$inlined.invoke();
                break;
            }
            case 1: {
                this.action$inlined.invoke();
                break;
            }
            case 2: {
                this.action$inlined.invoke();
                break;
            }
            default: {
                this.action$inlined.invoke();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
