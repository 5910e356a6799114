package com.fenvinia.sensor.ui.chart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import chart.ChartEntry
import formatting.DisplayFormatter

/** The history chart: the alerts of one day drawn by [SensorChart]. */
object HistoryChart {
    /** [SensorChart] run in the given composer, for the compiled callers. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun Chart(
        data: List<*>,
        formatter: DisplayFormatter,
        onSelect: kotlin.jvm.functions.Function1<Long, Unit>,
        modifier: Modifier?,
        selected: Long?,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            SensorChart(data as List<ChartEntry>, formatter, { onSelect.invoke(it) }, modifier ?: Modifier, selected)
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
