package binding

/**
 * Both names point to one class; there is no separate Impl type.
 */
typealias MeasurementInputBinding = app.ui.binding.MeasurementScreenBinding
typealias MeasurementInputBindingImpl = app.ui.binding.MeasurementScreenBinding
