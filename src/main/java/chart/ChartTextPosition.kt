/*
 * Draws a string at a point on a Compose canvas through its native Android canvas, optionally
 * centred horizontally on x.
 */
package chart

import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.nativeCanvas

data class ChartTextPosition(val x: Float, val y: Float, val text: String) {
    fun draw(canvas: Canvas, textPaint: Paint, isCenter: Boolean) {
        // Calculate text bounds
        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // With isCenter the start shifts left by half the width in integer division, so x 100 and
        // width 41 start at 80.
        val textWidth = textBounds.width()

        // Draw text on canvas
        canvas.nativeCanvas.drawText(
            text,
            if (isCenter) x - (textWidth / 2) else x,
            y,
            textPaint
        )
    }
}
