/*
 * Starts a StringBuilder from one string, or from two strings joined, so the caller can keep
 * appending.
 */
package core

object StringHelper {
    @JvmStatic
    fun startWith(s: String): StringBuilder = StringBuilder(s)

    @JvmStatic
    fun concat(s: String, t: String): StringBuilder = StringBuilder(s).append(t)
}
