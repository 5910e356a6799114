package colors

import androidx.core.graphics.ColorUtils

/** Color alpha and compositing helpers. */
object ColorBlend {
    /** A per-thread buffer for XYZ color components. */
    val xyzBuffer = ThreadLocal<DoubleArray>()

    fun setAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

    /** [foreground] drawn over [background]. */
    fun composite(foreground: Int, background: Int): Int = ColorUtils.compositeColors(foreground, background)
}
