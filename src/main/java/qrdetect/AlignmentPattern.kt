package qrdetect

import com.google.zxing.ResultPoint
import kotlin.math.abs

/** A found QR alignment pattern: its centre and the module size estimated there. */
class AlignmentPattern(x: Float, y: Float, val estimatedModuleSize: Float) : ResultPoint(x, y) {
    /** Whether the pattern at ([j], [i]) with [moduleSize] is this one. */
    fun aboutEquals(moduleSize: Float, i: Float, j: Float): Boolean {
        // Within one module on both axes; the size must then be within 1 px or 100% of the
        // estimate, so an estimate of 4 accepts 0 to 8.
        if (abs(i - y) <= moduleSize && abs(j - x) <= moduleSize) {
            val moduleSizeDiff = abs(moduleSize - estimatedModuleSize)
            return moduleSizeDiff <= 1.0f || moduleSizeDiff <= estimatedModuleSize
        }
        return false
    }

    /** The average of this pattern and the one at ([j], [i]). */
    fun combineEstimate(i: Float, j: Float, newModuleSize: Float): AlignmentPattern =
        AlignmentPattern((x + j) / 2.0f, (y + i) / 2.0f, (estimatedModuleSize + newModuleSize) / 2.0f)
}
