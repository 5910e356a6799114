/*
 * Checks whether the measurement service runs by scanning the ActivityManager's running-service
 * list for its class name.
 */
package util

import android.app.ActivityManager
import android.content.Context
import com.fenvinia.sensor.ui.service.MeasurementService

object ServiceUtils {
    /** True while MeasurementService runs in this app's process. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isServiceRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE lifts the cap on returned entries, so the service is not missed because of
        // the count.
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == MeasurementService::class.java.name }
    }
}
