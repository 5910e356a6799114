package com.quanoria.android.apps.billing.lib.android.model.data;

import enums.EnumEntryList;

/**
 * Subscription states that the billing UI can show.
 */
public enum MSubscriptionState {
    Purchased,
    ChangePlanAvailable,
    FreeTrialAvailable,
    PurchaseAvailable;

    private static final EnumEntryList $ENTRIES = kotlin.enums.a_2.a(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
