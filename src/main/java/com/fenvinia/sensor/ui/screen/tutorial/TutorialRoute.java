/*
 * Lists three tutorial routes, PUSH, EMAIL and HISTORY, with ordinals 0 to 2, and exposes them as
 * an EnumEntries list built once.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TutorialRoute {
    PUSH,
    EMAIL,
    HISTORY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TutorialRoute> getEntries() {
        return $ENTRIES;
    }
}
