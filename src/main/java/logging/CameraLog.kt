/*
 * Passes debug, warning and error messages, with an optional throwable, straight to
 * android.util.Log under the caller's tag.
 */
package logging

import android.util.Log

object CameraLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String, t: Throwable?) {
        Log.w(tag, message, t)
    }

    @JvmStatic
    fun error(tag: String, message: String, t: Throwable?) {
        Log.e(tag, message, t)
    }
}
