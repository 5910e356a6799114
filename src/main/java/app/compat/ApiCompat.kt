/*
 * Wraps Android and CameraX calls from newer API levels behind static methods that Java callers
 * can reach directly. None of the methods checks the device API level, so callers must do that
 * before calling. The back-navigation helpers take Any and cast it, so passing the wrong type
 * throws ClassCastException at the cast.
 */
package app.compat

import androidx.camera.core.DynamicRange
import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.os.Parcelable
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.result.ActivityResult
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.params.DynamicRangeConversions
import java.util.ArrayList

object ApiCompat {
    @JvmStatic
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        // Smart-casts dispatcher for the rest of the method; the callback is then registered at
        // default priority.
        dispatcher as OnBackInvokedDispatcher
        val priority: Int = OnBackInvokedDispatcher.PRIORITY_DEFAULT
        val callback: OnBackInvokedCallback = callback as OnBackInvokedCallback
        dispatcher.registerOnBackInvokedCallback(priority, callback)
    }

    @JvmStatic
    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        // Removal works only if this is the same callback object that was given to
        // registerBackCallback.
        dispatcher as OnBackInvokedDispatcher
        val callback: OnBackInvokedCallback = callback as OnBackInvokedCallback
        dispatcher.unregisterOnBackInvokedCallback(callback)
    }

    @JvmStatic
    fun getOnBackInvokedDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }

    @JvmStatic
    fun getTenBitDynamicRangeProfile(`this`: CameraCharacteristicsCompat): DynamicRange? {
        // Reads the camera's recommended ten-bit profile; when the camera reports none, the method
        // returns null.
        val profile = `this`.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE) as Long?
        if (profile != null) {
            // Converts the camera2 profile constant into a CameraX DynamicRange.
            return DynamicRangeConversions.profileToDynamicRange(profile)
        }
        return null
    }

    @JvmStatic
    fun getUniqueId(`this`: AccessibilityNodeInfo): String? {
        return `this`.getUniqueId()
    }

    @JvmStatic
    fun isTextSelectable(`this`: AccessibilityNodeInfo): Boolean {
        return `this`.isTextSelectable
    }

    @JvmStatic
    fun getParcelableActivityResult(`this`: Bundle, key: String?): Any? {
        // Typed lookup that yields null when the key has no value.
        return `this`.getParcelable(key, ActivityResult::class.java)
    }

    @JvmStatic
    fun <T: Parcelable?> getParcelableArrayList(
        `this`: Bundle,
        key: String?,
        clazz: Class<out T>
    ): ArrayList<T>? {
        // clazz tells the Bundle which element type to unparcel.
        return `this`.getParcelableArrayList(key, clazz)
    }
}
