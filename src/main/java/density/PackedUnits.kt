package density

/**
 * Reads a packed text unit: the unit type sits in bits 32-39, the float value in the low 32 bits.
 */
object PackedUnits {
    /**
     * The type stays unshifted, so compare it only with types masked the same way.
     */
    fun typeOf(j: Long): Long = j and 0xFF00000000L

    fun valueOf(j: Long): Float = Float.fromBits((j and 0xFFFFFFFFL).toInt())
}
