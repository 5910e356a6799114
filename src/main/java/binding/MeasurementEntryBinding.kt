package binding

import android.widget.TextView
import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel

/** A measurement entry row: its text field and the view model it is bound to. */
abstract class MeasurementEntryBinding(@JvmField val inputText: TextView) {
    /**
     * Null until a view model is bound, so readers must handle an unbound row.
     */
    @JvmField
    var viewModel: MeasurementViewModel? = null
}

class MeasurementEntryBindingImpl(inputText: TextView) : MeasurementEntryBinding(inputText)
