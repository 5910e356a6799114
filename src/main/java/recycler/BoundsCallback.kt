package recycler

import android.view.View

/** The edges of a list and of its children, for bounds checks. */
interface BoundsCallback {
    fun parentStartEdge(): Int
    fun parentEndEdge(): Int
    fun childAt(index: Int): View
    fun childStartEdge(view: View): Int
    fun childEndEdge(view: View): Int
}

/**
 * Which relations between a child's and the parent's edges count, in four 3-bit groups
 * (child start/parent start, child start/parent end, child end/parent start, child end/parent end),
 * each a mask of greater (1), equal (2) and less (4).
 */
class BoundFlags {
    var boundFlags = 0
    var parentStart = 0
    var parentEnd = 0
    var childStart = 0
    var childEnd = 0

    /**
     * Returns one bit of a group: 1 greater, 2 equal, 4 less.
     */
    private fun compare(x: Int, y: Int): Int = if (x > y) 1 else if (x == y) 2 else 4

    fun matches(): Boolean {
        // A group of 0 sets no condition; flags 0x0001 require childStart > parentStart.
        if (boundFlags and 7 != 0 && boundFlags and compare(childStart, parentStart) == 0) return false
        if (boundFlags and (7 shl 4) != 0 && boundFlags and (compare(childStart, parentEnd) shl 4) == 0) return false
        if (boundFlags and (7 shl 8) != 0 && boundFlags and (compare(childEnd, parentStart) shl 8) == 0) return false
        if (boundFlags and (7 shl 12) != 0 && boundFlags and (compare(childEnd, parentEnd) shl 12) == 0) return false
        return true
    }
}
