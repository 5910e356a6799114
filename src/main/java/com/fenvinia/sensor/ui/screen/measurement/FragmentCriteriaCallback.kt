package com.fenvinia.sensor.ui.screen.measurement

import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria

/**
 * Fragment-side callback handler:
 * - 0: deleteShift
 * - else: setZenbeTixCriteria, also applied to the bound service
 */
class FragmentCriteriaCallback(
    private val fragment: MeasurementFragment,
    private val caseId: Int,
) : (Any?) -> Unit {

    /**
     * The cast to Int or ZenbeTixCriteria throws ClassCastException if a caller passes
     * another type.
     */
    override fun invoke(args: Any?) {
        when (caseId) {
            0 -> {
                val shiftId = args as Int
                fragment.measurementViewModel.deleteShift(shiftId)
            }

            else -> {
                val criteria = args as ZenbeTixCriteria

                fragment.measurementViewModel.setZenbeTixCriteria(criteria)

                val activity = fragment.activity as? HomeActivity
                // The criteria reach the service table only when a HomeActivity has a bound
                // service; the view model is always updated.
                activity?.getBoundMeasurementService()?.let {
                    val table = it.settings.table
                    table.criteria = criteria
                    table.refresh()
                }
            }
        }
    }
}
