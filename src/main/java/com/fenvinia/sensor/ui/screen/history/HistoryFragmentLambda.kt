/*
 * Serves five Compose bodies and list-click callbacks from one class, with the branch picked by
 * kind. Kinds 0 and 4, and any kind outside 0–4, treat p1 as a Composer and p2 as change flags,
 * and draw only when the composer says to. Kinds 1–3 treat p1 as a clicked item and p2 as its
 * position, and change view model state or open a screen. In kinds 0–4, fragment is cast to
 * HistoryFragment. In the default branch it is cast to a function instead. A wrong type in either
 * parameter fails the cast with an exception.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.fenvinia.sensor.ui.screen.history

import android.content.Intent
import app.devicedata.ChartLegendItem
import app.devicedata.HistoryAlertItem
import app.devicedata.HistoryReportItem
import com.fenvinia.sensor.ui.chart.HistoryChart
import com.fenvinia.sensor.ui.model.history.AudioMeasurementRaportDoseParcelable
import com.fenvinia.sensor.ui.model.history.AudioMeasurementReportParcelable
import com.fenvinia.sensor.ui.screen.history.reportDetails.HistoryReportDetailsActivity

/** Compose contents and item callbacks of HistoryFragment, chosen by [kind]. */
class HistoryFragmentLambda(
    val fragment: Any?,
    val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                // The first argument is true unless the low two bits of changed are exactly 2; for
                // example changed = 6 gives 6 and 3 = 2, so it is false and the composer may skip.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    val host = fragment as HistoryFragment
                    // The title is read through the composer as a String, and the previous, next
                    // and date-change actions go straight to view model method references.
                    HistoryScreen.DayNavigationBar(
                        androidx.compose.runtime.b_2.j(host.historyViewModel.dayTitle, composer).value as String,
                        host.historyViewModel::onPreviousDay,
                        host.historyViewModel::onNextDay,
                        host.historyViewModel::onDateChange,
                        null,
                        composer,
                        0
                    )
                } else {
                    // When drawing is skipped, skipToGroupEnd keeps the composer's position in
                    // step with the groups it has already recorded.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                p1 as HistoryAlertItem
                p2 as Int
                val host = fragment as HistoryFragment
                // The alert's id is written as the selected date; the position in p2 is ignored,
                // and this matches what HistoryAlertDateCallback does for chart taps.
                host.historyViewModel.selectedDate.value = p1.id
                host.historyViewModel.reload()
            }
            2 -> {
                p1 as ChartLegendItem
                p2 as Int
                val host = fragment as HistoryFragment
                val vm = host.historyViewModel
                // The legend list is flipped in place; value must not be null here or the click
                // throws.
                val legend = vm.chartLegend.value!! as List<ChartLegendItem>
                // Every entry with the clicked deviceId is toggled, so duplicate device entries
                // all flip together.
                for (item in legend) {
                    if (item.deviceId == p1.deviceId) {
                        item.isOn = !item.isOn
                    }
                }
                // The same list instance is written back, and the refresh value is set to itself,
                // because the items were changed in place rather than replaced.
                vm.chartLegend.value = legend
                vm.chartLegendRefresh.value = vm.chartLegendRefresh.value
                vm.reload()
            }
            3 -> {
                p1 as HistoryReportItem
                p2 as Int
                val host = fragment as HistoryFragment
                // Returns without action when the fragment has no context.
                val ctx = host.context ?: return
                // The report is looked up by position p2 in raports, not taken from p1, so the
                // position must be a valid index there.
                val report = host.historyViewModel.raports[p2]
                // The report is copied into a parcelable, with its doses mapped into an ArrayList,
                // and passed under the "report" extra.
                ctx.startActivity(
                    Intent(ctx, HistoryReportDetailsActivity::class.java).putExtra(
                        "report",
                        AudioMeasurementReportParcelable(
                            report.startTime,
                            report.endTime,
                            report.laeq,
                            report.lmax,
                            report.lcpeak,
                            report.twa,
                            report.doses.mapTo(ArrayList()) { item ->
                                AudioMeasurementRaportDoseParcelable(item.value, item.time)
                            },
                            report.deviceId,
                            report.deviceName
                        )
                    )
                )
            }
            4 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    val host = fragment as HistoryFragment
                    val chartData = androidx.compose.runtime.b_2.j(host.historyViewModel.chartData, composer)
                    val selectedDate = androidx.compose.runtime.b_2.j(host.historyViewModel.selectedDate, composer)
                    // Date taps on the chart go through HistoryAlertDateCallback, which sets
                    // selectedDate and reloads.
                    HistoryChart.Chart(
                        chartData.value as List<*>,
                        host.historyViewModel.formatter,
                        HistoryAlertDateCallback(host),
                        null,
                        selectedDate.value as Long?,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // Here fragment is a function rather than a HistoryFragment; it is wrapped in
                    // UnitAction and passed as the first argument, with the date picker content
                    // last.
                    androidx.compose.material3.f_2.a(
                        UnitAction(1, fragment as () -> Unit) as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        HistoryScreen.datePickerLambda,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
