package units

object Drawables {
    /**
     * Packs a float value with a unit type (bits 32-39) into one Long.
     */
    fun pack(value: Float, unitType: Long): Long = unitType or (value.toRawBits().toLong() and 0xFFFFFFFFL)
}
