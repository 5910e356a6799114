package com.fenvinia.sensor.ui.screen.measurement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenvinia.sensor.ui.service.MeasurementService

/**
 * The notification's stop action: a bound home screen unbinds and resets on STOP_SERVICE, and the
 * service is asked to stop.
 */
class StopMeasurementBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A local broadcast reaches only receivers in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.labmatic.sensor.STOP_SERVICE"))
        context.stopService(Intent(context, MeasurementService::class.java))
    }
}
