/*
 * Two subscription periods, Monthly and Annual; getEntries returns one entries list built once
 * from values().
 */
package com.quanoria.android.apps.billing.lib.android.model.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MSubscriptionType {
    Monthly,
    Annual;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
