package util

/** Joins texts the way the screens build their labels and log lines. */
object Utils {
    fun concat(a: String, b: String, c: String, d: String): String = a + b + c + d

    fun concatTwo(a: String, b: Any?): String = a + b
}
