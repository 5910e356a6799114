/*
 * Forwards a date chosen elsewhere to the view model's onDate handler.
 */
package com.fenvinia.sensor.ui.screen.history

import java.util.Date

class HistoryDateCallback(private val viewModel: HistoryViewModel) : (Date) -> Unit {
    override fun invoke(date: Date) {
        viewModel.onDate(date)
    }
}
