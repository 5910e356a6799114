/*
 * Builds two ordinal-to-case tables in one static initializer. The Lifecycle.Event table sets only
 * ON_RESUME to 1 and ON_PAUSE to 2, so every other event reads 0. The TutorialRoute table maps
 * PUSH to 1, HISTORY to 2 and EMAIL to 3.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleRouteSwitchMaps {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;
    public static final int[] $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$TutorialRoute;

    static {
        int[] eventOrdinals = new int[Lifecycle.Event.values().length];
        try {
            eventOrdinals[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventOrdinals[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = eventOrdinals;
        // These numbers differ from TutorialRouteSwitchMap, where EMAIL is 2, so a switch must
        // read the table it was written against. With PUSH, EMAIL and HISTORY as ordinals 0, 1 and
        // 2, this array is {1, 3, 2}.
        int[] routeOrdinals = new int[TutorialRoute.values().length];
        try {
            routeOrdinals[TutorialRoute.PUSH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            routeOrdinals[TutorialRoute.HISTORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            routeOrdinals[TutorialRoute.EMAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenvinia$sensor$ui$screen$tutorial$TutorialRoute = routeOrdinals;
    }
}
