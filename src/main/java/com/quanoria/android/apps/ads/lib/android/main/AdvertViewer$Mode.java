/*
 * Lists three modes for the ad viewer, Release, Debug and NoAds, with their cached entry list.
 */
package com.quanoria.android.apps.ads.lib.android.main;

import kotlin.enums.EnumEntries;

public enum AdvertViewer$Mode {
    Release,
    Debug,
    NoAds;
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
