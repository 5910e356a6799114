package com.fenvinia.sensor.ui.chart

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import chart.ChartEntry
import formatting.DisplayFormatter

/** The chart composables the compiled restart lambdas call again. */
object ChartComposables {
    /** The chart of one day's entries; [onSelect] gets the id of a tapped entry. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    @Composable
    fun ChartContent(
        formatter: DisplayFormatter,
        points: List<*>,
        selected: Long?,
        modifier: Modifier?,
        timestamp: Long,
        onSelect: (Long) -> Unit,
    ) = SensorChart(points as List<ChartEntry>, formatter, onSelect, modifier ?: Modifier, selected)

    /** The chart, once there are entries to show. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun ChartSwitch(
        points: List<*>,
        formatter: DisplayFormatter,
        onSelect: (Long) -> Unit,
        modifier: Modifier?,
        selected: Long?,
    ) {
        if (points.isNotEmpty()) {
            SensorChart(points as List<ChartEntry>, formatter, onSelect, modifier ?: Modifier, selected)
        }
    }
}
