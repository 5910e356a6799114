package com.fenvinia.sensor.ui.screen.history

import android.content.Intent
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.devicedata.ChartLegendUI
import app.devicedata.HistoryAlertItem
import app.devicedata.HistoryRaportListUI
import com.fenvinia.sensor.ui.chart.SensorChart
import com.fenvinia.sensor.ui.model.history.AudioMeasurementRaportDoseParcelable
import com.fenvinia.sensor.ui.model.history.AudioMeasurementReportParcelable
import com.fenvinia.sensor.ui.screen.history.reportDetails.HistoryReportDetailsActivity

/** Compose contents and item callbacks of HistoryFragment, chosen by [kind]. */
class HistoryFragmentLambda(
    val fragment: Any?,
    val kind: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * p1 and p2 change meaning with kind: a composer and change flags for kinds 0, 4 and others,
     * or a clicked item and its position for kinds 1 to 3.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val host = fragment as HistoryFragment
                // The day title is read through a state collected in the bar's composition, so a
                // new title recomposes the bar.
                val content: @Composable () -> Unit = {
                    HistoryScreen.HistoryHeader(
                        host.historyViewModel.dayTitle.collectAsState().value,
                        HistoryPreviousDayCallback(host.historyViewModel),
                        HistoryNextDayCallback(host.historyViewModel),
                        HistoryDateCallback(host.historyViewModel),
                        null,
                    )
                }
                (content as Function2<Composer, Int, Unit>).invoke(p1 as Composer, p2 as Int)
            }
            1 -> {
                p1 as HistoryAlertItem
                p2 as Int
                val host = fragment as HistoryFragment
                // The clicked alert's id is written into selectedDate, the same field the chart
                // callback fills with a date, so the reload that follows uses it.
                host.historyViewModel.selectedDate.value = p1.id
                host.historyViewModel.reload()
            }
            2 -> {
                p1 as ChartLegendUI
                p2 as Int
                val host = fragment as HistoryFragment
                val vm = host.historyViewModel
                // The legend list is flipped in place; it must be loaded here or the click
                // throws.
                val legend = vm.chartLegend.value!!
                for (item in legend) {
                    if (item.deviceId == p1.deviceId) {
                        // Every entry sharing the clicked deviceId is toggled, not only the
                        // clicked one.
                        item.isOn = !item.isOn
                    }
                }
                // The same list is written back and chartLegendRefresh is set to its own value so
                // observers fire even though no reference changed.
                vm.chartLegend.value = legend
                vm.chartLegendRefresh.value = vm.chartLegendRefresh.value
                vm.reload()
            }
            3 -> {
                p1 as HistoryRaportListUI
                p2 as Int
                val host = fragment as HistoryFragment
                // A click after the fragment is detached has no context and does nothing.
                val ctx = host.context ?: return
                // The report is taken by position p2 from reports, not from the clicked item, so
                // the adapter's order must match that list.
                val report = host.historyViewModel.raports[p2]
                ctx.startActivity(
                    Intent(ctx, HistoryReportDetailsActivity::class.java).putExtra(
                        "report",
                        AudioMeasurementReportParcelable(
                            start = report.startTime,
                            end = report.endTime,
                            laeq = report.laeq,
                            lmax = report.lmax,
                            lcpeak = report.lcpeak,
                            twa = report.twa,
                            doses = report.doses.mapTo(ArrayList()) { item ->
                                AudioMeasurementRaportDoseParcelable(item.value, item.time)
                            },
                            deviceId = report.deviceId,
                            deviceName = report.deviceName,
                        )
                    )
                )
            }
            4 -> {
                val host = fragment as HistoryFragment
                // Both chartData and selectedDate are collected here so either change redraws
                // the chart.
                val content: @Composable () -> Unit = {
                    val chartData = host.historyViewModel.chartData.collectAsState()
                    val selectedDate = host.historyViewModel.selectedDate.collectAsState()
                    SensorChart(
                        chartData.value,
                        host.historyViewModel.formatter,
                        HistoryAlertDateCallback(host),
                        Modifier,
                        selectedDate.value,
                    )
                }
                (content as Function2<Composer, Int, Unit>).invoke(p1 as Composer, p2 as Int)
            }
            else -> {
                // Here fragment is a callback, not a HistoryFragment; it is wrapped as the
                // click action of the button.
                val content: @Composable () -> Unit = {
                    TextButton(onClick = UnitAction(1, fragment as () -> Unit), content = HistoryScreen.datePickerLambda)
                }
                (content as Function2<Composer, Int, Unit>).invoke(p1 as Composer, p2 as Int)
            }
        }
    }
}
