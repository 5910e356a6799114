/*
 * Prints the given chart entries to standard output and does nothing else.
 */
package com.fenvinia.sensor.ui.chart

import chart.ChartEntry

fun logChartEntriesHmmm(chartEntries: List<ChartEntry>) {
    println("======= entries hmmm $chartEntries")
}
