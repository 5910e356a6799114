package app.math

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

object Interpolation {

    /**
     * Maps [sourceValue] from the sorted [sourceValues] onto [targetValues] by linear interpolation
     * between the neighbouring entries. Below the first entry it interpolates from zero; past the
     * last it scales by the last pair's ratio. Negative values map like their absolute value, negated.
     */
    fun interpolate(sourceValue: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
        val positive = abs(sourceValue)
        // sign is -1, 0 or 1, and it restores the sign on the in-range paths.
        val sign = sign(sourceValue)
        // sourceValues must be sorted ascending, and targetValues must be at least as long.
        val index = sourceValues.binarySearch(positive)
        if (index >= 0) return sign * targetValues[index]
        // On a miss, binarySearch returns -(insertion point)-1; this line turns that into the
        // index of the entry below. For example, with [0, 10, 20] and 15 the search gives -3,
        // which becomes 1.
        val lowerIndex = -(index + 1) - 1
        val startX: Float
        val startY: Float
        val endX: Float
        val endY: Float
        if (lowerIndex >= sourceValues.size - 1) {
            startX = sourceValues[sourceValues.size - 1]
            startY = targetValues[sourceValues.size - 1]
            if (startX == 0f) return 0f
            // This path uses sourceValue rather than positive, so the sign carries through without
            // multiplying by sign.
            return sourceValue * (startY / startX)
        } else if (lowerIndex == -1) {
            startX = 0f
            startY = 0f
            endX = sourceValues[0]
            endY = targetValues[0]
        } else {
            startX = sourceValues[lowerIndex]
            endX = sourceValues[lowerIndex + 1]
            startY = targetValues[lowerIndex]
            endY = targetValues[lowerIndex + 1]
        }
        // Equal neighbours would divide by zero, so the fraction is 0 then. The clamp keeps it
        // between 0 and 1.
        val fraction = if (startX != endX) (positive - startX) / (endX - startX) else 0f
        return sign * (startY + (endY - startY) * max(0f, min(1f, fraction)))
    }
}
