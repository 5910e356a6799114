/*
 * Compares the unit types that PackedUnits.typeOf reads from packed values.
 */
package density

object UnitTypes {
    fun isSame(type: Long, other: Long): Boolean = type == other
}
