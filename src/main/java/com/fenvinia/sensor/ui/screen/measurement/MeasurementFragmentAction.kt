/*
 * Runs MeasurementFragment's shift, report, reset and stop actions, choosing the branch by the
 * caseId given at construction. Several branches create more instances of this class as callbacks,
 * which chains the cases. Confirming a report (7) runs case 1, which registers case 2 with the
 * bound service's forceRaportSend. Case 4 registers case 6, which posts a reset to the main
 * looper. Confirming a reset (5) runs case 8, which falls into the else branch. State is shared
 * through fragment.measurementViewModel and the service reached through HomeActivity.
 */
package com.fenvinia.sensor.ui.screen.measurement

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.os.Handler
import android.os.Looper
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import dialogs.DialogClickListener
import app.res.StringResources
import app.res.StyleResources
import shift.ShiftDialog
import app.storage.LazySingletonFactory

/**
 * Fragment action handler:
 * - 0: open shift dialog
 * - 1: mark as running and register a listener on the bound service that clears the flag
 * - 2: clear the running flag
 * - 3: reset the fragment
 * - 4: mark as running and register a listener on the bound service that resets on the main thread
 * - 5: confirm measurement reset dialog
 * - 6: post the reset to the main thread
 * - 7: confirm report sending, or show an error when there is no data
 * - else: stop the bound service and clear the measurement values
 */
class MeasurementFragmentAction(
    private val fragment: MeasurementFragment,
    private val caseId: Int,
) : () -> Unit {

    override fun invoke() {
        when (caseId) {
            0 -> {
                // The context is null when the fragment is not attached, and then no dialog is
                // shown.
                val context = fragment.context ?: return
                val vm = fragment.measurementViewModel

                // A chosen range goes to ShiftRangeCallback's non-zero branch, which sets the
                // shift time on this fragment's view model. A delete tap goes to
                // FragmentCriteriaCallback case 0, which deletes the shift by its Int id.
                ShiftDialog.show(
                    context = context,
                    dates = vm.buildShiftItems(),
                    onShiftRangeSelected = ShiftRangeCallback(fragment, 1),
                    onShiftDeleteClick = FragmentCriteriaCallback(fragment, 0)
                )
            }

            1 -> {
                val vm = fragment.measurementViewModel
                // postValue lets this run from any thread, and observers see the change on the
                // main thread later.
                vm.isRunning.postValue(true)

                // Case 2 is the listener, so isRunning goes back to false when the service calls
                // it.
                val activity = fragment.activity as? HomeActivity
                activity?.getBoundMeasurementService()?.forceRaportSend(
                    MeasurementFragmentAction(fragment, 2)
                )
            }

            2 -> {
                fragment.measurementViewModel.isRunning.postValue(false)
            }

            3 -> fragment.reset()

            // Same as case 1, except the listener is case 6, so the service's callback also resets
            // the fragment instead of only clearing the flag.
            4 -> {
                val vm = fragment.measurementViewModel
                vm.isRunning.postValue(true)
                val activity = fragment.activity as? HomeActivity
                activity?.getBoundMeasurementService()?.forceRaportSend(
                    MeasurementFragmentAction(fragment, 6)
                )
            }

            5 -> {
                val context = fragment.context ?: return
                val dialogTitle = fragment.getString(StringResources.reset)
                val dialogText = fragment.getString(StringResources.reset_measurement_desc)
                val buttonYes = fragment.getString(StringResources.yes)
                val buttonNo = fragment.getString(StringResources.no)

                // No branch matches 8, so Yes runs the else branch: it stops the service and
                // clears the view model's values.
                val positive = MeasurementFragmentAction(fragment, 8) // resetMeasurement
                val negative = LazySingletonFactory(14)

                AlertDialogBuilder(context, StyleResources.AlertDialogTheme).apply {
                    params.title = dialogTitle
                    params.message = dialogText
                    params.cancelable = false
                    setPositiveButton(buttonYes, DialogClickListener(3, positive))
                    setNegativeButton(buttonNo, DialogClickListener(4, negative))
                }.show()
            }

            6 -> {
                // A Handler on the main looper runs FragmentResetRunnable there, clearing
                // isRunning and calling fragment.reset(), whatever thread this case is invoked
                // from.
                Handler(Looper.getMainLooper()).post(
                    FragmentResetRunnable(fragment)
                )
            }

            7 -> {
                val context = fragment.context ?: return
                val vm = fragment.measurementViewModel
                // A null samples value counts as empty, so a LiveData that was never set shows the
                // error dialog.
                val data = vm.samples.value.orEmpty()

                if (data.isEmpty()) {
                    val dialogTitle = fragment.getString(StringResources.error)
                    val dialogText = fragment.getString(StringResources.no_data_to_send)
                    val buttonClose = fragment.getString(StringResources.close)

                    val positive = LazySingletonFactory(14)

                    // This dialog keeps the default cancelable behaviour and offers only a close
                    // button.
                    AlertDialogBuilder(context, StyleResources.AlertDialogTheme).apply {
                        params.title = dialogTitle
                        params.message = dialogText
                        setPositiveButton(buttonClose, DialogClickListener(2, positive))
                    }.show()

                    // Returning here keeps the send confirmation from appearing when there is no
                    // data.
                    return
                }

                val dialogTitle = fragment.getString(StringResources.report)
                val dialogText = fragment.getString(StringResources.do_you_want_to_send_raport)
                val buttonYes = fragment.getString(StringResources.yes)
                val buttonNo = fragment.getString(StringResources.no)

                // Yes runs case 1, which marks the measurement as running and asks the service to
                // send the report.
                val positive = MeasurementFragmentAction(fragment, 1)
                val negative = LazySingletonFactory(14)

                AlertDialogBuilder(context, StyleResources.AlertDialogTheme).apply {
                    params.title = dialogTitle
                    params.message = dialogText
                    params.cancelable = false
                    setPositiveButton(buttonYes, DialogClickListener(3, positive))
                    setNegativeButton(buttonNo, DialogClickListener(4, negative))
                }.show()
            }

            else -> {
                val activity = fragment.activity as? HomeActivity
                // The safe calls make the stop a no-op when the host is not HomeActivity or no
                // service is bound, but the view model values below are cleared anyway.
                activity?.getBoundMeasurementService()?.stop()

                fragment.measurementViewModel.apply {
                    onLightChanged(0f)
                    minLevel = 9999f
                    maxLevel = 0f
                    // rangeText is set with .value rather than postValue, so this branch has to
                    // run on the main thread.
                    rangeText.value = "-"
                }
            }
        }
    }
}
