/*
 * Lists five orientation choices. getEntries returns an EnumEntries list built once from values(),
 * in declaration order.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment;

public enum OrientationMode {
    Unlocked,
    Portrait,
    Landscape,
    SmallScreenPortrait,
    SmallScreenLandscape;


    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
