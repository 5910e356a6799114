/*
 * Maps MasterSlaveRoute ordinals to case numbers, with SLAVE as 1 and MASTER as 2, the reverse of
 * declaration order, so the array is {2, 1}. A constant missing at run time leaves its slot at 0.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

public abstract class MasterSlaveRouteSwitchMap {
    public static final int[] $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$MasterSlaveRoute;

    static {
        int[] ordinals = new int[MasterSlaveRoute.values().length];
        try {
            ordinals[MasterSlaveRoute.SLAVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MasterSlaveRoute.MASTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$MasterSlaveRoute = ordinals;
    }
}
