package fonts

import android.graphics.Typeface

/** A font request: the loaded typeface (null when it failed) is handed to [onResult]. */
class TypefaceRequest(private val onResult: (Typeface?) -> Unit) {
    /**
     * Null means the request failed, so onResult must handle it.
     */
    fun deliverTypeface(typeface: Typeface?) = onResult(typeface)
}
