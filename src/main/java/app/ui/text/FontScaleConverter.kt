/*
 * Converts font sizes between sp and dp by interpolating over two parallel tables, whose entries
 * at the same index form a pair. The constructor rejects tables of different lengths or empty
 * tables. Equality, the hash code and the text form all depend on the table contents rather than
 * on object identity.
 */
package app.ui.text

import app.math.Interpolation
import androidx.compose.ui.unit.fontscaling.FontScaleConverter as ScaleConverter

/**
 * Converts between sp and dp by interpolating between two paired lookup tables.
 */
class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : ScaleConverter {
    init {
        // Fails with IllegalArgumentException on construction, so both conversions can rely on
        // paired, non-empty tables.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isEmpty().not()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * Converts a dp value to sp.
     */
    override fun convertDpToSp(f: Float): Float = Interpolation.interpolate(f, toDpValues, fromSpValues)

    /**
     * Converts an sp value to dp.
     */
    override fun convertSpToDp(f: Float): Float = Interpolation.interpolate(f, fromSpValues, toDpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        // Compares the arrays element by element, so two converters built from equal tables are
        // equal.
        return fromSpValues.contentEquals(other.fromSpValues) &&
                toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        // Combines the two content hashes with the 31 multiplier, which keeps the hash consistent
        // with the content-based equals.
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the array elements rather than the array identities.
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                "}"
    }
}
