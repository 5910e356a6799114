package com.fenvinia.sensor.ui.screen.measurement

import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria

/**
 * Single-argument callback handler:
 * - 0: applies the selected noise exposure criteria to [MeasurementActivity] and its bound service
 * - 1: deletes a shift through [MeasurementActivity]
 * - else: publishes a level reading as text on [MeasurementViewModel]
 */
class MeasurementCriteriaCallback(
    private val target: Any,
    private val caseId: Int,
) : (Any?) -> Unit {

    /**
     * The casts assume each caseId is paired with the matching argument and target type; a
     * mismatch throws ClassCastException.
     */
    override fun invoke(args: Any?) {
        when (caseId) {
            0 -> {
                val criteria = args as ZenbeTixCriteria
                val activity = target as MeasurementActivity
                activity.measurementViewModel.setZenbeTixCriteria(criteria)

                // The view model is updated even with no bound service; the service table is
                // changed and refreshed only when one is bound.
                activity.measurementService?.let {
                    val table = it.settings.table
                    table.criteria = criteria
                    table.refresh()
                }
            }

            1 -> {
                val shiftId = args as Int
                (target as MeasurementActivity).measurementViewModel.deleteShift(shiftId)
            }

            else -> {
                val viewModel = target as MeasurementViewModel
                // A null level fails on the non-null assertion and, like any other failure here,
                // is swallowed, so levelText keeps its previous value.
                val level = args as Float?
                try {
                    viewModel.levelText.postValue(level!!.toInt().toString())
                } catch (e: Exception) {
                    // failures while publishing the reading are ignored
                }
            }
        }
    }
}
