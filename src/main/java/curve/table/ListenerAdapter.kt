package curve.table


// forwards a list (kind 0) or a float (any other kind) to the owner's matching handler, if one is set
class ListenerAdapter(private val owner: MeasurementSource, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a list fails here even when no handler is set.
                val list = value as List<*>?
                val handler = owner.onListChanged
                if (handler != null) {
                    // Null is rejected only when a handler is set; without one it is ignored.
                    handler.invoke(list!!)
                }
            }

            else -> {
                // Only a Float passes this cast; a Double, for example, fails.
                val f = value as Float?
                val handler = owner.onValueChanged
                if (handler != null) {
                    handler.invoke(f!!)
                }
            }
        }
    }
}
