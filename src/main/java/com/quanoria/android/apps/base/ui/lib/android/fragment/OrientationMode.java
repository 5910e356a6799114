package com.quanoria.android.apps.base.ui.lib.android.fragment;

/**
 * The enum order sets the ordinals that OrientationModeSwitchMap depends on.
 */
public enum OrientationMode {
    Unlocked,
    Portrait,
    Landscape,
    SmallScreenPortrait,
    SmallScreenLandscape;


    private static final m7.a_2 $ENTRIES = kotlin.enums.a_2.a(values());

    public static m7.a_2 getEntries() {
        return $ENTRIES;
    }
}
