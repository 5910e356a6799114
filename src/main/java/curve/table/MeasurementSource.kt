package curve.table

/**
 * A source of measurement events. The exposure tracker's dose list reaches [onListChanged] and its
 * dose percentage [onValueChanged], both through ListenerAdapter.
 */
abstract class MeasurementSource {
    /**
     * Null until a listener is set; while null, nothing is attached to that event.
     */
    var onListChanged: ((Any?) -> Unit)? = null
    var onValueChanged: ((Any?) -> Unit)? = null
}
