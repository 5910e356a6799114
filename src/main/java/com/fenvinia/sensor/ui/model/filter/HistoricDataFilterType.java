/*
 * Enumerates the two scopes that a historic-data filter can apply to.
 */
package com.fenvinia.sensor.ui.model.filter;

public enum HistoricDataFilterType {
    // 按裝置篩選
    DEVICE,
    // 按帳戶篩選
    ACCOUNT
}
