package com.fenvinia.sensor.ui.screen.measurement

/** A button's request to the screen: 0 asks to send the report, 1 to choose the criteria. */
class MeasurementCommand(private val viewModel: MeasurementViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0 asks for the criteria.
        if (kind == 0) viewModel.reportRequested.value = true else viewModel.criteriaRequested.value = true
    }
}
