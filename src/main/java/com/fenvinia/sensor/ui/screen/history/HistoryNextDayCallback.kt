/*
 * Moves the view model to the next day when invoked.
 */
package com.fenvinia.sensor.ui.screen.history

class HistoryNextDayCallback(private val viewModel: HistoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onNextDay()
    }
}
