/*
 * Reserves zero-width space in text and copies the paint's font metrics into the line metrics, so
 * the line keeps the font's height. Drawing paints nothing. getSize must run before
 * getFontMetrics, which reads a lateinit field and throws until it is set.
 */
package text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import logging.Logger
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class PlaceholderSpan : ReplacementSpan() {

    var width = 0
    private var height = 0
    private lateinit var fontMetrics: Paint.FontMetricsInt
    var laidOut = false

    fun getFontMetrics(): Paint.FontMetricsInt {
        return fontMetrics
    }

    /**
     * Reports the invalid state but still returns the stored height, which is 0 before layout.
     */
    fun getHeight(): Int {
        if (!laidOut) {
            Logger.reportInvalidState("PlaceholderSpan is not laid out yet.")
        }
        return height
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {}

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        laidOut = true

        val fontSizePx = paint.textSize
        fontMetrics = paint.fontMetricsInt

        // A valid font has descent above ascent, for example ascent -10 and descent 3. A bad value
        // is only reported, and the method carries on.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            Logger.reportInvalidArgument("Invalid fontMetrics: line height can not be negative.")
        }

        width = ceil(0f).toInt()
        height = ceil(0f).toInt()

        if (fmi != null) {
            fmi.ascent = fontMetrics.ascent
            fmi.descent = fontMetrics.descent
            fmi.leading = fontMetrics.leading
            // Raises the ascent so the span's height fits above the baseline. With height 0 and
            // ascent -10 the test is -10 > 0, so nothing changes.
            if (fmi.ascent > -getHeight()) {
                fmi.ascent = -getHeight()
            }
            // Top and bottom are widened to cover the possibly raised ascent and the descent.
            fmi.top = min(fontMetrics.top, fmi.ascent)
            fmi.bottom = max(fontMetrics.bottom, fmi.descent)
        }

        if (!laidOut) {
            Logger.reportInvalidState("PlaceholderSpan is not laid out yet.")
        }

        return width
    }
}
