package com.fenvinia.sensor.ui.screen.measurement

/**
 * Clears the running flag and resets the fragment's measurement.
 */
class FragmentResetRunnable(
    private val fragment: MeasurementFragment
) : Runnable {

    /**
     * Runs on the main thread through the Handler post in case 6.
     */
    override fun run() {
        val vm = fragment.measurementViewModel
        vm.isRunning.postValue(false)
        fragment.reset()
    }
}
