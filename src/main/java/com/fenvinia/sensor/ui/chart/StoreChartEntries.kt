/*
 * Prints the entries, then replaces the state's list with them, so Compose readers of that state
 * recompose.
 */
package com.fenvinia.sensor.ui.chart

import androidx.compose.runtime.MutableState
import chart.ChartEntry

fun storeChartEntries(
    chartEntries: List<ChartEntry>,
    chartData: MutableState<List<ChartEntry>>
) {
    println("======= entries $chartEntries")
    chartData.value = chartEntries
}
