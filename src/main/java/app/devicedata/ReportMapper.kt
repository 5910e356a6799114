package app.devicedata

import android.hardware.camera2.CameraDevice
import app.camera.CompositeStateCallback
import app.camera.EmptyStateCallback
import app.device.Device
import app.display.DisplayFormatter
import app.raport.Raport

internal object ReportMapper {

    /**
     * Avoids wrapping when there is nothing to combine: empty gives a no-op callback, a single one
     * is returned as is.
     */
    fun combineStateCallbacks(callbacks: ArrayList<CameraDevice.StateCallback>) : CameraDevice.StateCallback =
        when {
            callbacks.isEmpty() -> EmptyStateCallback()
            callbacks.size == 1 -> callbacks[0]
            else -> CompositeStateCallback(callbacks)
        }

    fun toReportItem(
        raport: Raport,
        display : DisplayFormatter,
        organizationDevices : List<Device>) : HistoryRaportListUI {
        // organizationDevices is not used here; the device label comes from the report, "-" when
        // absent.
        val date = display.formatDate( raport.date)
        return HistoryRaportListUI(
            device = raport.device ?: "-",
            date = date)
    }
}
