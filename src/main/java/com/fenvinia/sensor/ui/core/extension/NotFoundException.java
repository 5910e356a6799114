/*
 * Checked exception type that signals that requested data could not be found.
 */
package com.fenvinia.sensor.ui.core.extension;

/**
 * 資料未找到例外
 */
public final class NotFoundException extends Exception {
    public static final int $stable = 8;

}
