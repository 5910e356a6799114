package com.fenvinia.sensor.ui.screen.measurement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Broadcast receiver handler:
 * - 0: notifies the view model that the device was updated
 * - else: applies the "alert" extra as the alert level
 */
class MeasurementReceiver(
    private val fragment: MeasurementFragment,
    private val caseId: Int,
) : BroadcastReceiver() {

    /**
     * caseId fixes the meaning, so each instance should be registered only for the broadcast it
     * handles.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (caseId) {
            0 -> {
                val vm = fragment.measurementViewModel
                vm.deviceUpdated()
            }

            else -> {
                val extras = intent?.extras
                if (extras != null) {
                    // A missing "alert" extra reads as 0, giving an alert level of 0.0.
                    val level = extras.getInt("alert")
                    // Setting value directly requires delivery on the main thread, which is the
                    // default for receivers.
                    fragment.measurementViewModel.alertLevel.value = level.toFloat()
                }
            }
        }
    }
}
