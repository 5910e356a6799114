/*
 * Click handler for one history row. It forwards the row's alert item and the holder's current
 * position to the adapter's item-click callback.
 */
package com.fenvinia.sensor.ui.screen.history;

import android.view.View;

import com.fenvinia.sensor.ui.screen.devices.DeviceViewHolder;
import app.devicedata.HistoryAlertItem;

/**
 * 歷史點擊監聽器
 * 
 * @param fragment        歷史適配器
 * @param filter          歷史警報項目
 * @param selection       裝置視圖持有者
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter fragment;
    public final HistoryAlertItem filter;
    public final DeviceViewHolder selection;

    public HistoryClickListener(HistoryAdapter fragment, HistoryAlertItem filter, DeviceViewHolder selection) {
        this.fragment = fragment;
        this.filter = filter;
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        // The callback is read from the adapter at click time, so a callback replaced later is
        // still used.
        kotlin.jvm.functions.Function2<Object, Object, kotlin.Unit> onItemSelected = fragment.getOnItemClick();
        // The position may be null and is passed to the callback unchanged.
        Integer position = selection.getPositionOrNull();
        onItemSelected.invoke(filter, position);
    }
}
