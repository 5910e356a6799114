package util

/** Joins texts the way the screens build their labels and log lines. */
object Utils {
    fun concat(a: String, b: String, c: String, d: String): String = a + b + c + d

    /**
     * A null b appends the text "null".
     */
    fun concatTwo(a: String, b: Any?): String = a + b

    /** A heap size for the memory log line, e.g. 268435456 gives "256.0 MB". */
    @JvmStatic
    fun formatSize(bytes: Long): String = String.format("%.1f MB", bytes / (1024.0 * 1024.0))
}
