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

    /**
     * Key of the ad request extra that makes a banner collapsible.
     */
    public static final String KEY_EXTRA_BANNER = "collapsible";

    /**
     * The collapsible extra's value: a collapsible banner opens from the top; the others have none.
     */
    public final String getExtras() {
        return this == Collapsible ? "top" : null;
    }
}
