package curve.table

import com.fenvinia.sensor.ui.service.MeasurementEventHandler

/**
 * A source of measurement events. The exposure tracker's dose list reaches [onListChanged] and its
 * dose percentage [onValueChanged], both through ListenerAdapter.
 */
abstract class MeasurementSource {
    var onListChanged: MeasurementEventHandler? = null
    var onValueChanged: MeasurementEventHandler? = null
}
