/*
 * Wraps a Function0 so that calling the wrapper runs the wrapped action and returns Unit,
 * discarding whatever the action returned.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    /**
     * Picks a switch branch in invoke. It is stored as given, with no range check.
     */
    public final int variant;
    public final Function0 action;

    public DelegatingAction(int variant, Function0 action) {
        this.variant = variant;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All six branches, default included, do the same thing, so variant has no effect. Any
        // int, even one outside 0 to 4, runs the action once and returns Unit.INSTANCE.
        switch (this.variant) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
