package dateformat

/** A date/time format under construction: structures are appended in order. */
interface FormatBuilder {
    /**
     * Each call adds after the previous ones, so call order sets the output order.
     */
    fun appendFormat(structure: Any)
}

/** A format directive that writes one date/time field. */
class FieldDirective
