/*
 * Moves the view model to the previous day when invoked.
 */
package com.fenvinia.sensor.ui.screen.history

class HistoryPreviousDayCallback(private val viewModel: HistoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onPreviousDay()
    }
}
