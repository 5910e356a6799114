/*
 * Stores a date picked on the history chart as the view model's selected date, then calls reload.
 */
package com.fenvinia.sensor.ui.screen.history

import kotlin.jvm.functions.Function1

/** Chart date selection handler for HistoryFragment. */
class HistoryAlertDateCallback(val fragment: HistoryFragment) :
    Function1<Long, Unit> {

    override fun invoke(p1: Long) {
        fragment.historyViewModel.selectedDate.value = p1
        fragment.historyViewModel.reload()
    }
}
