/*
 * Routes one kind of value to the measurement service's state and listener, with the kind fixed by
 * caseIndex: 0 is pressure readings, 1 is sensor status, 2 is dose lists, and any other index is
 * light values. Pressure readings are stored newest first in service.samples, update the listener
 * and a notification, and may launch an alert on service.scope. Status updates first bring
 * service.shiftSubscription in line with currentShift.
 */
package com.fenvinia.sensor.ui.service

import androidx.core.app.NotificationCompat
import zenbetix.AudioData as SensorStatus
import zenbetix.DoseEntry
import com.fenvinia.sensor.ui.screen.measurement.currentShift
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import app.res.DrawableRes
import app.res.StringResources
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.measurement.StopMeasurementBroadcastReceiver
import kotlinx.coroutines.launch

class MeasurementEventHandler(
    private val service: MeasurementService,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Readings that are zero or negative are dropped entirely, so no sample, listener
                // call, notification or alert follows.
                val pressure = (value as Double).toFloat()
                if (pressure > 0f) {
                    service.samples.add(0, pressure)
                    // Keep at most 30 seconds of samples taken every 200 ms
                    if (service.samples.size * 200L / 1000 > 30L) {
                        // At 155 samples, 155 * 200 / 1000 = 31 > 30, so the oldest entry at the
                        // end is removed and the list stays at 154. Each add removes at most one
                        // entry.
                        service.samples.removeAt(service.samples.size - 1)
                    }

                    service.listener?.onSamplesReady(service.samples)
                    service.listener?.onPressureChanged(pressure)
                    // Truncation is used for both the display and the threshold test, so 72.9
                    // shows as "72 dB[A]" and is compared as 72.
                    val value = pressure.toInt()
                    val text = "$value dB[A]"

                    // Any failure while building or posting the notification is swallowed, so the
                    // alert check below still runs.
                    try {
                        val intent = Intent(service, HomeActivity::class.java)
                        intent.putExtra("tab", 2)
                        val pendingIntent = PendingIntent.getActivity(service, 0, intent, 134217728 or 67108864)
                        val stopIntent = PendingIntent.getBroadcast(
                            service,
                            2000,
                            Intent(service, StopMeasurementBroadcastReceiver::class.java),
                            67108864
                        )
                        val builder = NotificationCompat.Builder(service, "sensor_channel")
                        builder.setContentTitle(service.getText(StringResources.app_name))
                        builder.setContentText(text)
                        builder.setSmallIcon(DrawableRes.ic_stat_status)
                        builder.setContentIntent(pendingIntent)
                        builder.setPriority(0)
                        builder.addAction(
                            NotificationCompat.Action(
                                DrawableRes.ic_stop,
                                service.getString(StringResources.stop_measurement),
                                stopIntent
                            )
                        )
                        // The fixed id 2000 makes each post replace the previous notification
                        // instead of adding a new one.
                        val notification = builder.build()
                        (service.getSystemService("notification") as NotificationManager).notify(2000, notification)
                    } catch (_: Exception) {
                    }

                    val alertSettings = service.alertSettings()
                    val threshold = alertSettings.threshold
                    if (threshold != null && value > threshold) {
                        val now = System.currentTimeMillis()
                        val lastAlert = service.lastAlert
                        // Alerts are limited to one per interval, which defaults to 60000 ms.
                        // lastAlert is set before the coroutine starts, so readings that arrive
                        // while it runs are held back.
                        if (now - lastAlert >= (alertSettings.interval ?: 60000L)) {
                            service.lastAlert = now
                            service.scope.launch {
                                sendAlert(service, value)
                            }
                        }
                    }
                }
            }

            1 -> {
                val status = value as SensorStatus
                val resume = currentShift(service.shifts)
                println("============= shifts check $resume")
                // When there is no active shift, the stored shift and the tracker are cleared only
                // if a subscription existed, so repeated null results do nothing.
                if (resume == null) {
                    if (service.shiftSubscription != null) {
                        service.clearShift()
                        service.shiftSubscription = null
                        service.shiftTracker().reset()
                    }
                } else {
                    // A first shift only resets the tracker. A different shift also clears the
                    // previous one first, and an unchanged shift leaves the tracker running.
                    val currentSubscription = service.shiftSubscription
                    if (currentSubscription == null) {
                        service.shiftTracker().reset()
                        service.shiftSubscription = resume
                    } else if (resume != currentSubscription) {
                        service.clearShift()
                        service.shiftTracker().reset()
                        service.shiftSubscription = resume
                    }
                }

                // In every branch, the listener receives the status only after the shift state is
                // settled.
                service.listener?.onStatusChanged(status)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val doses = value as List<DoseEntry>
                service.listener?.onBatchReady(doses)
            }

            else -> {
                // Any caseIndex other than 0, 1 or 2 lands here and must carry a Float.
                val lightValue = value as Float
                service.listener?.onLightChanged(lightValue)
            }
        }
    }
}
