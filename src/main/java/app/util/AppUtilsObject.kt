package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** The shared helpers that callers reach as AppUtils.name. */
object AppUtils {
    /** The drawable [drawableRes], or null when it cannot be resolved. */
    @JvmStatic
    fun getDrawableFor(context: Context, drawableRes: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableRes)
}
