package com.fenvinia.sensor.ui.screen.measurement

import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import app.storage.LazySingletonFactory
import app.util.AppUtils

/**
 * Actions routed through [MeasurementActivity]:
 * - 0: marks the measurement as running, registers a listener on the bound service
 *   and passes the ad manager to [AppUtils.subscribeToFlow]
 * - 1: calls [MeasurementActivity.openSettings]
 * - 2: stops the bound measurement service
 * - else: marks the measurement as not running and calls [MeasurementActivity.openSettings]
 */
class MeasurementLifecycleAction(
    private val activity: MeasurementActivity,
    private val caseId: Int,
) : () -> Unit {

    /**
     * Case 3 is the listener that case 0 registers, so stopping the service clears the running
     * flag and opens settings.
     */
    override fun invoke() {
        when (caseId) {
            0 -> {
                activity.measurementViewModel.isRunning.postValue(true)

                activity.measurementService?.forceRaportSend(
                    MeasurementLifecycleAction(activity, 3)
                )

                // Throws IllegalStateException when no ad manager is set, after the running flag
                // and listener are already in place.
                val advertHelper = requireNotNull(AdvertHelper.adManager)
                AppUtils.subscribeToFlow(advertHelper, LazySingletonFactory(15))
            }

            1 -> activity.openSettings()

            2 -> {
                activity.measurementService?.stop()
            }

            else -> {
                activity.measurementViewModel.isRunning.postValue(false)
                activity.openSettings()
            }
        }
    }
}
