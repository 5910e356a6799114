@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package common

import android.graphics.Paint
import android.text.Layout
import androidx.compose.ui.text.android.style.getEllipsizedLeftPadding
import androidx.compose.ui.text.android.style.getEllipsizedRightPadding

/**
 * The left and right paddings that an ellipsized line leaves, as Compose text measures them.
 */
object LayoutPaddings {
    /**
     * Uses internal Compose helpers, reachable only through this file's Suppress of invisible
     * members.
     */
    fun leftPadding(layout: Layout, line: Int, paint: Paint): Float = layout.getEllipsizedLeftPadding(line, paint)

    fun rightPadding(layout: Layout, line: Int, paint: Paint): Float = layout.getEllipsizedRightPadding(line, paint)
}
