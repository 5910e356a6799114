/*
 * Shared empty arrays, binary searches over the sorted prefix of int and long arrays, and helpers
 * that throw common exceptions.
 */
package app.util3

object ArrayHelpers {
    @JvmField
    val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)
    @JvmField
    val EMPTY_LONGS: LongArray = LongArray(0)
    @JvmField
    val EMPTY_INTS: IntArray = IntArray(0)

    /**
     * Searches indices 0 through size-1, which must be sorted ascending; returns the index of a
     * match, or the bitwise inverse of the insertion point when there is none.
     */
    @JvmStatic
    fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // ushr gives the right midpoint even if lo + hi overflows Int.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }

        // Example: searching 5 in [1,3,7] ends with lo 2 and returns -3; the caller gets 2 back
        // with inv().
        return lo.inv()
    }

    @JvmStatic
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }

    /**
     * The Nothing return type tells callers that the call never returns normally.
     */
    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun throwIndexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)

    @JvmStatic
    fun throwNoSuchElement(message: String): Nothing = throw NoSuchElementException(message)
}
