/*
 * Maps each OrientationMode ordinal to a case number from 1 to 5; Unlocked, although declared
 * first, gets 5. Each assignment is guarded by NoSuchFieldError, so a constant missing at run time
 * leaves its slot at the array default of 0.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment;

public abstract class OrientationModeSwitchMap {
    public static final int[] $SwitchMap$com$freemium$android$apps$base$ui$lib$android$fragment$OrientationMode;

    static {
        // Sized from values(), so the table always has one slot per constant present at run time.
        int[] mapping = new int[OrientationMode.values().length];
        try {
            mapping[OrientationMode.Portrait.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[OrientationMode.Landscape.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[OrientationMode.SmallScreenPortrait.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[OrientationMode.SmallScreenLandscape.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[OrientationMode.Unlocked.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$freemium$android$apps$base$ui$lib$android$fragment$OrientationMode = mapping;
    }
}
