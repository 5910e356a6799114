package com.quanoria.android.apps.ads.lib.android.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerMode {
    Bottom,
    Inline,
    Collapsible;

    /**
     * Cached once so getEntries() does not allocate a new array each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
