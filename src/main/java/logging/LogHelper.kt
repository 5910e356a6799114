/*
 * Writes one error-level line under the caller's tag, with no throwable.
 */
package logging

import android.util.Log

/** Logs through android.util.Log. */
object LogHelper {
    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }
}
