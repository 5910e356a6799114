/*
 * Handles clicks on MeasurementActivity, and the caseId fixed at construction picks the behaviour.
 * Case 0 opens a shift dialog built from the view model's shift items. Any other case asks for
 * confirmation before a reset. Each dialog hands its results to callbacks created here, so the
 * actual work happens in those classes.
 */
package com.fenvinia.sensor.ui.screen.measurement

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.view.View
import dialogs.DialogClickListener
import app.res.StringResources
import app.res.StyleResources
import shift.ShiftDialog
import app.storage.LazySingletonFactory

/**
 * View click handler used by [MeasurementActivity] for shift selection
 * and reset confirmation actions.
 */
class MeasurementClickListener(
    private val activity: MeasurementActivity,
    private val caseId: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (caseId) {
            0 -> {
                // A chosen range goes to ShiftRangeCallback case 0, which calls setShiftTime on
                // this activity's view model. A delete tap goes to MeasurementCriteriaCallback
                // case 1, which casts the argument to Int and deletes that shift.
                ShiftDialog.show(
                    context = activity,
                    dates = activity.measurementViewModel.buildShiftItems(),
                    onShiftRangeSelected = ShiftRangeCallback(activity, 0),
                    onShiftDeleteClick = MeasurementCriteriaCallback(activity, 1),
                )
            }

            else -> {
                val dialogTitle = activity.getString(StringResources.reset)
                val dialogText = activity.getString(StringResources.reset_measurement_desc)
                val buttonYes = activity.getString(StringResources.yes)
                val buttonNo = activity.getString(StringResources.no)

                // Yes runs MeasurementLifecycleAction case 2, which stops the bound measurement
                // service and does nothing when none is bound.
                val positive = MeasurementLifecycleAction(activity, 2)
                val negative = LazySingletonFactory(15)

                AlertDialogBuilder(activity, StyleResources.AlertDialogTheme).apply {
                    params.title = dialogTitle
                    params.message = dialogText
                    // Back presses and outside touches cannot dismiss the dialog, so one of the
                    // two buttons must be chosen.
                    params.cancelable = false
                    setPositiveButton(buttonYes, DialogClickListener(3, positive))
                    setNegativeButton(buttonNo, DialogClickListener(4, negative))
                }.show()
            }
        }
    }
}
