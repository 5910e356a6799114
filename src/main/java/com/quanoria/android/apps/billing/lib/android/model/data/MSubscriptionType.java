package com.quanoria.android.apps.billing.lib.android.model.data;

import enums.EnumEntryList;

/**
 * Billing periods that can be offered.
 */
public enum MSubscriptionType {
    Monthly,
    Annual;

    private static final EnumEntryList $ENTRIES = kotlin.enums.a_2.a(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
