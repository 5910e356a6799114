package arrays

object ArrayUtils {
    /** Copies [source] from [startIndex] until [endIndex] into [destination] at [destinationOffset]. */
    @JvmStatic
    fun copyInto(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
        // Example: startIndex 2 and endIndex 5 copy three elements; bad bounds throw.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
    }
}
