/*
 * Requests the next page of one of three lists once the user scrolls to its end. Mode 0 watches
 * reportsList with reportsPage, mode 1 watches activitiesList with statusesPage, and any other
 * mode watches alertsList with alertsPage. Each branch reads the layout manager from the
 * fragment's binding, not from the recycler passed in. All three branches share the view model's
 * isLoading flag, so while it is true no list requests another page.
 */
package com.fenvinia.sensor.ui.screen.history

import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Loads the next page of reports, statuses or alerts once the list is scrolled to its end. */
class HistoryScrollListener(
    val fragment: HistoryFragment,
    val mode: Int,
) : OnScrollListener() {
    override fun onScrolled(recycler: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                val layout = fragment.binding.reportsList.layoutManager
                val itemCount = layout?.childCount ?: 0
                val totalItemCount = layout?.itemCount ?: 0
                val firstVisibleItem = (layout as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                val vm = fragment.historyViewModel
                // The end is reached when visible plus first visible covers the total; for example
                // 5 + 15 ≥ 20 triggers. An empty list reports -1 for the first visible item and is
                // excluded, and fewer than 4 items never page.
                if (vm.isLoading.value != true &&
                    vm.reportsPage?.next != null &&
                    itemCount + firstVisibleItem >= totalItemCount &&
                    firstVisibleItem >= 0 &&
                    totalItemCount >= 4
                ) {
                    println("---------------- loadNextRaports")
                    val page = vm.reportsPage
                    // A non-null next is not enough on its own; with currentPage 3 and pageCount
                    // 3, 3 + 1 > 3 blocks the load.
                    if (page != null && page.currentPage + 1 <= page.pageCount) {
                        // The flag is raised before the load starts, so further scroll events in
                        // the same gesture do not request the page again.
                        vm.isLoading.value = true
                        vm.loadNextRaports(page)
                    }
                }
            }
            1 -> {
                // Mode 1 pages statuses for the activities list.
                val layout = fragment.binding.activitiesList.layoutManager
                val itemCount = layout?.childCount ?: 0
                val totalItemCount = layout?.itemCount ?: 0
                val firstVisibleItem = (layout as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                val vm = fragment.historyViewModel
                if (vm.isLoading.value != true &&
                    vm.statusesPage?.next != null &&
                    itemCount + firstVisibleItem >= totalItemCount &&
                    firstVisibleItem >= 0 &&
                    totalItemCount >= 4
                ) {
                    println("---------------- loadNextStatuses")
                    val page = vm.statusesPage
                    if (page != null && page.currentPage + 1 <= page.pageCount) {
                        vm.isLoading.value = true
                        vm.loadNextStatuses(page)
                    }
                }
            }
            else -> {
                // The alerts branch applies the same checks but prints no log line.
                val layout = fragment.binding.alertsList.layoutManager
                val itemCount = layout?.childCount ?: 0
                val totalItemCount = layout?.itemCount ?: 0
                val firstVisibleItem = (layout as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                val vm = fragment.historyViewModel
                if (vm.isLoading.value != true &&
                    vm.alertsPage?.next != null &&
                    itemCount + firstVisibleItem >= totalItemCount &&
                    firstVisibleItem >= 0 &&
                    totalItemCount >= 4
                ) {
                    val page = vm.alertsPage
                    if (page != null && page.currentPage + 1 <= page.pageCount) {
                        vm.isLoading.value = true
                        vm.loadNextAlerts(page)
                    }
                }
            }
        }
    }
}
