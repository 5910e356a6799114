package com.fenvinia.sensor.ui.screen.history

class HistoryRefreshListener(
    val fragment: HistoryFragment,
    val mode: Int,
) : b2.j {
    /**
     * Mode 0 refreshes statuses, any other mode refreshes reports.
     */
    override fun a() {
        when (mode) {
            0 -> fragment.historyViewModel.refreshStatuses()
            else -> fragment.historyViewModel.refreshReports()
        }
    }
}
