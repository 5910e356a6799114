/*
 * Maps TutorialRoute ordinals to case numbers in declaration order, PUSH 1, EMAIL 2 and HISTORY 3,
 * giving {1, 2, 3}. Each slot is set in its own try, so a missing constant leaves its slot at 0.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

public abstract class TutorialRouteSwitchMap {
    public static final int[] $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$TutorialRoute;

    static {
        int[] ordinals = new int[TutorialRoute.values().length];
        try {
            ordinals[TutorialRoute.PUSH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TutorialRoute.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TutorialRoute.HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$TutorialRoute = ordinals;
    }
}
