/*
 * Lists four subscription states; getEntries returns the Kotlin entries list, built once from
 * values() in declaration order.
 */
package com.quanoria.android.apps.billing.lib.android.model.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MSubscriptionState {
    Purchased,
    ChangePlanAvailable,
    FreeTrialAvailable,
    PurchaseAvailable;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
