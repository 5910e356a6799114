/*
 * Implements Density with a fixed density and fontScale, and hands unit conversion to a
 * FontScaleConverter. toSp passes a dp value through the converter and packs the result with the
 * Sp unit type. toPx accepts only Sp-typed packed values, unpacks them and returns the converter's
 * Sp-to-Dp result. Equality and hashing cover density, fontScale and converter together.
 */
package density

import units.Drawables
import app.ui.text.FontScaleConverter

class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: FontScaleConverter
) : Density {

    // 4294967296L is the packed unit type for Sp
    override fun toSp(f: Float): Long =
        Drawables.pack(converter.convertDpToSp(f), 4294967296L)

    override fun toPx(j: Long): Float {
        // Throws IllegalStateException for any packed type other than Sp, so callers must pass
        // values tagged like those toSp produces.
        check(UnitTypes.isSame(PackedUnits.typeOf(j), 4294967296L)) { "Only Sp can convert to Px" }
        return converter.convertSpToDp(PackedUnits.valueOf(j))
    }

    override fun toString(): String =
        "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        result = 31 * result + converter.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false

        // compareTo treats NaN as equal to NaN and keeps 0.0 apart from -0.0, which matches how
        // Float.hashCode in hashCode sees these values.
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false

        return true
    }
}
