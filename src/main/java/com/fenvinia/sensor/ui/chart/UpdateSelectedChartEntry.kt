/*
 * Syncs the selection state to an entry id supplied from outside the chart. It finds that id's
 * position in dataPercentage and, when the position differs from the current selection, stores it
 * and passes the callback the ChartEntry with the same id. An unknown id or a null id changes
 * nothing.
 */
package com.fenvinia.sensor.ui.chart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import chart.ChartEntry

fun updateSelectedChartEntry(
    selectedItemId: Long?,
    dataPercentage: List<ChartDataPercentage>,
    onSelectedChartEntry: ((ChartEntry) -> Unit)?,
    selectedItem: MutableState<Int?>,
    chartData: State<List<ChartEntry>>
) {
    selectedItemId?.let {
        val selectedIndex = dataPercentage.indexOfFirst { item -> item.id == it }
        if (selectedIndex != -1) {
            // Re-selecting the current index does nothing, so the callback fires only when the
            // selection changes.
            if (selectedItem.value == null || selectedItem.value != selectedIndex) {
                selectedItem.value = selectedIndex
                onSelectedChartEntry?.let { selectEntry ->
                    chartData.value.firstOrNull { e -> it == e.id }?.let { entry ->
                        selectEntry(entry)
                    }
                }
            }
        }
    }
}
