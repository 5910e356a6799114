/*
 * Click handler bound to one device row. On click it passes that row item's id to the adapter's
 * current selector, and does nothing when no selector is set.
 */
package com.fenvinia.sensor.ui.screen.devices;

import android.view.View;

import v3.OrganizationDeviceListUI;

/**
 * 裝置點擊監聽器
 * 
 * @param fragment         裝置適配器
 * @param item             裝置項目
 */
public final class DeviceClickListener implements View.OnClickListener {
    public final DevicesAdapter fragment;
    public final OrganizationDeviceListUI item;

    public DeviceClickListener(DevicesAdapter fragment, OrganizationDeviceListUI item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The selector is read at click time, not at construction, so a selector set or cleared on
        // the adapter later still takes effect.
        DeviceSelector listener = fragment.listener;
        if (listener != null) {
            listener.invoke(item.getId());
        }
    }
}
