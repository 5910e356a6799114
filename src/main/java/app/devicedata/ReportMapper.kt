/*
 * Maps report objects to list rows and merges camera device state callbacks into one.
 * combineStateCallbacks picks a result by count: an empty list gives a no-op callback, a single
 * callback is returned as it is, and several are wrapped in one combo callback.
 */
package app.devicedata

import android.hardware.camera2.CameraDevice
import androidx.camera.camera2.internal.CameraDeviceStateCallbacks
import app.audio.report.Raport
import com.melralor.sensorsound.core.domain.device.Device
import formatting.DisplayFormatter

internal object ReportMapper {

    fun combineStateCallbacks(callbacks: ArrayList<CameraDevice.StateCallback>) : CameraDevice.StateCallback =
        when {
            callbacks.isEmpty() -> CameraDeviceStateCallbacks.createNoOpCallback()
            callbacks.size == 1 -> callbacks[0]
            else -> CameraDeviceStateCallbacks.createComboCallback(callbacks)
        }

    fun toReportItem(
        raport: Raport,
        display : DisplayFormatter,
        organizationDevices : List<Device>) : HistoryRaportListUI {
        // The row shows the report's start time as a date, and the device name falls back to "-".
        val date = display.formatDate( raport.startTime)
        return HistoryRaportListUI(
            device = raport.deviceName ?: "-",
            date = date)
    }
}
