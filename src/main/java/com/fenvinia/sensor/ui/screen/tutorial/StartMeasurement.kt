/*
 * Sends a local broadcast asking for the measurement service to start. It does nothing when the
 * data repository already reports running.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.content.Intent
import broadcast.LocalBroadcastManagerHolder

internal fun TutorialViewModel.startMeasurement() {
    if (dataRepository.isRunning) {
        return
    }
    LocalBroadcastManagerHolder.getInstance(context)
        .sendBroadcast(
            Intent("com.labmatic.sensor.START_SERVICE"),
        )
}
