package com.fenvinia.sensor.ui.screen.measurement

/**
 * Shift-range callback handler:
 * - 0: invoked from MeasurementActivity shift dialog
 * - else: invoked from MeasurementFragment shift dialog
 */
class ShiftRangeCallback(
    private val target: Any,
    private val caseId: Int,
) : (String, String) -> Unit {

    /**
     * Both branches forward start and end unchanged; only the owner of the view model differs.
     */
    override fun invoke(start: String, end: String) {
        when (caseId) {
            0 -> {
                val activity = target as MeasurementActivity
                activity.measurementViewModel.setShiftTime(start, end)
            }

            else -> {
                val fragment = target as MeasurementFragment
                fragment.measurementViewModel.setShiftTime(start, end)
            }
        }
    }
}
