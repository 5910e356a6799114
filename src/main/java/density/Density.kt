package density

/**
 * Screen density and font scale, with the conversions between dp and packed sp values.
 */
interface Density {
    val density: Float
    val fontScale: Float

    /**
     * toSp gives a packed Long, which PackedUnits reads back into type and value.
     */
    fun toSp(f: Float): Long

    fun toPx(j: Long): Float
}
