/*
 * Shifts the drawing of a layout's last line when that line is ellipsized, translating the canvas
 * horizontally by the line's left plus right paddings. The span never reserves a leading margin of
 * its own.
 */
package text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import common.LayoutPaddings
import config.LayoutSettings
import config.SettingsHolder

class EllipsisLeadingMarginSpan : LeadingMarginSpan {
    override fun drawLeadingMargin(c: Canvas?, p: Paint?, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // Without a layout or paint the paddings cannot be measured, so nothing is shifted.
        if (layout != null && p != null) {
            val line = layout.getLineForOffset(start)
            if (line == layout.lineCount - 1) {
                val settings: LayoutSettings = SettingsHolder.settings
                if (layout.getEllipsisCount(line) > 0) {
                    // Shift the ellipsized last line by its left and right paddings
                    val padding = LayoutPaddings.leftPadding(layout, line, p) + LayoutPaddings.rightPadding(layout, line, p)
                    // A total padding of zero means there is nothing to shift, so the translate is
                    // skipped.
                    if (padding == 0f) {
                        return
                    }
                    c!!.translate(padding, 0f)
                }
            }
        }
    }

    override fun getLeadingMargin(first: Boolean) = 0
}
