/*
 * Holds a table that turns each UserAccess constant's ordinal into a fixed case number from 1 to
 * 4, which a switch on UserAccess can index.
 */
package com.fenvinia.sensor.ui.screen.settings;

import com.melralor.sensorsound.core.domain.account.UserAccess;

public abstract class UserAccessSwitchMap {
    public static final int[] $SwitchMap$com$melralor$sensorsound$core$domain$account$UserAccess;

    static {
        // The array is sized from values(), so every ordinal is in range, and slots left unset
        // stay 0. Each store has its own try, so a constant missing at run time leaves only its
        // own slot at 0.
        int[] ordinals = new int[UserAccess.values().length];
        try {
            ordinals[UserAccess.ADMIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[UserAccess.READ_WRITE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[UserAccess.READ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[UserAccess.WRITE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$melralor$sensorsound$core$domain$account$UserAccess = ordinals;
    }
}
