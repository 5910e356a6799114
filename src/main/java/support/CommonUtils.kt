/*
 * Static helpers callable from Java: error logging through Android's Log, and pixel distance
 * through the ZXing math helper.
 */
package support

import android.util.Log
import com.google.zxing.common.detector.MathUtils

object CommonUtils {
    @JvmStatic
    fun logError(tag: String, message: String, error: Throwable) {
        Log.e(tag, message, error)
    }

    /** The distance between two pixels. */
    @JvmStatic
    fun distance(aX: Int, aY: Int, bX: Int, bY: Int): Float = MathUtils.distance(aX, aY, bX, bY)
}
