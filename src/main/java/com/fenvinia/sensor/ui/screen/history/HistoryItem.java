/*
 * Lists the three kinds of history content the screen can show.
 */
package com.fenvinia.sensor.ui.screen.history;

public enum HistoryItem {
    /**
     * 警報
     */
    ALERTS,

    /**
     * 報告
     */
    REPORTS,

    /**
     * 活動
     */
    ACTIVITIES,
}
