/*
 * Builds two ordinal-to-case tables in one static initializer, one for TutorialRoute and one for
 * MasterSlaveRoute. Each slot is set inside its own try, so a constant missing at run time leaves
 * just that slot at 0.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

public abstract class RouteAndMasterSlaveSwitchMaps {
    public static final int[] $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$TutorialRoute;
    public static final int[] $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$MasterSlaveRoute;

    static {
        // These numbers follow declaration order, PUSH 1, EMAIL 2 and HISTORY 3, giving {1, 2, 3}.
        // That is unlike LifecycleRouteSwitchMaps, where HISTORY is 2 and EMAIL is 3.
        int[] routeOrdinals = new int[TutorialRoute.values().length];
        try {
            routeOrdinals[TutorialRoute.PUSH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            routeOrdinals[TutorialRoute.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            routeOrdinals[TutorialRoute.HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$TutorialRoute = routeOrdinals;
        // Uses the same reversed numbering as MasterSlaveRouteSwitchMap: MASTER at ordinal 0 gets
        // 2 and SLAVE gets 1, giving {2, 1}.
        int[] masterSlaveOrdinals = new int[MasterSlaveRoute.values().length];
        try {
            masterSlaveOrdinals[MasterSlaveRoute.SLAVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            masterSlaveOrdinals[MasterSlaveRoute.MASTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$MasterSlaveRoute = masterSlaveOrdinals;
    }
}
