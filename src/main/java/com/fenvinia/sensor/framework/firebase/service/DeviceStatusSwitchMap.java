/*
 * Gives each DeviceStatus a fixed case number for switch statements, indexed by enum ordinal:
 * ACTIVE maps to 1 and INACTIVE to 2, and any other constant keeps 0. Each store sits in its own
 * try, so a NoSuchFieldError leaves only that one slot at 0.
 */
package com.fenvinia.sensor.framework.firebase.service;

import com.melralor.sensorsound.core.domain.device.DeviceStatus;

public abstract class DeviceStatusSwitchMap {
    public static final int[] $SwitchMap$com$melralor$sensorsound$core$domain$device$DeviceStatus;

    static {
        int[] ordinals = new int[DeviceStatus.values().length];
        try {
            ordinals[DeviceStatus.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeviceStatus.INACTIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$melralor$sensorsound$core$domain$device$DeviceStatus = ordinals;
    }
}
