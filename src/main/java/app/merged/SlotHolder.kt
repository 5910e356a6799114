package app.merged

/**
 * A holder of two untyped slots that several dispatchers hand around: [A] and [C] carry whatever
 * the dispatching kind stores there (an output map, a frame processor, a database connection).
 */
class SlotHolder {
    /**
     * JvmField makes A a plain Java field; it starts null and readers cast it.
     */
    @JvmField
    var A: Any? = null

    @JvmField
    var C: Any? = null
}
