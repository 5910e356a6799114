/*
 * Lists two route choices, MASTER then SLAVE, and exposes them as an EnumEntries list built once,
 * in declaration order.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MasterSlaveRoute {
    MASTER,
    SLAVE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MasterSlaveRoute> getEntries() {
        return $ENTRIES;
    }
}
