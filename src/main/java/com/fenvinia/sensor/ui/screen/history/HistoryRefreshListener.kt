/*
 * Swipe-to-refresh handler: mode 0 refreshes statuses in the history view model, and any other
 * mode refreshes reports.
 */
package com.fenvinia.sensor.ui.screen.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class HistoryRefreshListener(
    val fragment: HistoryFragment,
    val mode: Int,
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (mode) {
            0 -> fragment.historyViewModel.refreshStatuses()
            else -> fragment.historyViewModel.refreshReports()
        }
    }
}
