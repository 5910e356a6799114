package qrdetect

import com.google.zxing.common.BitMatrix
import kotlin.math.abs

/**
 * Looks for a QR alignment pattern (white-black-white, 1:1:1) in the area of [image] starting at
 * ([startX], [startY]) of [width] by [height] pixels.
 */
class AlignmentPatternFinder(
    val image: BitMatrix,
    val startX: Int,
    val startY: Int,
    val width: Int,
    val height: Int,
    private val moduleSize: Float,
) {
    /**
     * Every candidate seen once so far; a second sighting returns a combined pattern instead of
     * adding.
     */
    val possibleCenters = ArrayList<AlignmentPattern>(5)
    /**
     * Reused by every vertical check, so one finder must not run checks on two threads at once.
     */
    private val crossCheckStateCount = IntArray(3)

    /** Whether each of the three runs is within half a module of [moduleSize]. */
    fun matchesCrossRatio(stateCount: IntArray): Boolean {
        val maxVariance = moduleSize / 2.0f
        for (i in 0 until 3) {
            // With module size 4, each run must be 3 to 5 px, strictly within 2 of it.
            if (abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false
            }
        }
        return true
    }

    /**
     * Checks the candidate found on row [y] ending at [x] vertically. Returns the pattern when it
     * was seen before (averaged with it), else keeps it and returns null.
     */
    fun confirmCandidate(stateCount: IntArray, y: Int, x: Int): AlignmentPattern? {
        val stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2]
        val centerX = centerFromEnd(stateCount, x)
        // Each vertical run may be at most twice the horizontal middle run.
        val centerY = crossCheckVertical(y, centerX.toInt(), 2 * stateCount[1], stateCountTotal)
        if (!centerY.isNaN()) {
            // Runs of 4, 5 and 3 total 12 and give module size 4.
            val estimatedModuleSize = stateCountTotal / 3.0f
            for (center in possibleCenters) {
                if (center.aboutEquals(estimatedModuleSize, centerY, centerX)) {
                    // A repeat sighting confirms the pattern; the averaged result is returned and
                    // not stored.
                    return center.combineEstimate(centerY, centerX, estimatedModuleSize)
                }
            }
            possibleCenters.add(AlignmentPattern(centerX, centerY, estimatedModuleSize))
        }
        return null
    }

    /**
     * End 40 with runs 6 and 3 gives 40 - 3 - 3 = 34, the middle of the centre run.
     */
    private fun centerFromEnd(stateCount: IntArray, end: Int): Float =
        (end - stateCount[2]) - stateCount[1] / 2.0f

    private fun crossCheckVertical(startY: Int, centerX: Int, maxCount: Int, originalStateCountTotal: Int): Float {
        val maxY = image.height
        val stateCount = crossCheckStateCount
        stateCount.fill(0)

        var y = startY
        // Walks up from startY through the black centre, then through the white above it.
        while (y >= 0 && image.get(centerX, y) && stateCount[1] <= maxCount) {
            stateCount[1]++
            y--
        }
        // Running off the top means there is no white border above.
        if (y < 0 || stateCount[1] > maxCount) {
            return Float.NaN
        }
        while (y >= 0 && !image.get(centerX, y) && stateCount[0] <= maxCount) {
            stateCount[0]++
            y--
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN
        }

        // Starts below startY, since startY was counted on the way up.
        y = startY + 1
        while (y < maxY && image.get(centerX, y) && stateCount[1] <= maxCount) {
            stateCount[1]++
            y++
        }
        // Reaching maxY means the centre run touches the bottom edge.
        if (y == maxY || stateCount[1] > maxCount) {
            return Float.NaN
        }
        while (y < maxY && !image.get(centerX, y) && stateCount[2] <= maxCount) {
            stateCount[2]++
            y++
        }
        if (stateCount[2] > maxCount) {
            return Float.NaN
        }

        val stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2]
        // Rejects a vertical total 40% or more away from the horizontal one; 12 horizontal allows
        // 8 to 16.
        if (5 * abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
            return Float.NaN
        }
        return if (matchesCrossRatio(stateCount)) centerFromEnd(stateCount, y) else Float.NaN
    }
}
