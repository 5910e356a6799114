/*
 * Draws a ring gauge as two stroked arcs over the same 270-degree span: a fixed background track,
 * and a progress arc whose sweep is set by setProgress, which then redraws. Stroke widths come
 * from dimension resources and colors from styled attributes, and both are read once in init.
 * onMeasure falls back to a 105-pixel square when the parent does not fix the size.
 */
package com.fenvinia.sensor.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.res.CircularProgressStyleable
import app.res.DimenRes

class CircularProgressView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    private var progress: Float = 0f
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val defaultWidth = 105
    private val defaultHeight = 105

    private val progressStrokeWidth: Float
    private val backgroundStrokeWidth: Float

    init {
        progressStrokeWidth = resources.getDimensionPixelSize(
            DimenRes.circularProgressStrokeWidth
        ).toFloat()
        backgroundStrokeWidth = resources.getDimensionPixelSize(
            DimenRes.circularProgressBackgroundStrokeWidth
        ).toFloat()

        // Colors fall back to blue and light gray when the attributes are absent. The typed array
        // is recycled once both are read.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            CircularProgressStyleable.CircularProgressView
        )
        val progressColor = typedArray.getColor(CircularProgressStyleable.CircularProgressView_progressTint, Color.BLUE)
        val backgroundColor = typedArray.getColor(CircularProgressStyleable.CircularProgressView_progressBackgroundTint, Color.LTGRAY)
        typedArray.recycle()

        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = backgroundStrokeWidth
        backgroundPaint.strokeCap = Paint.Cap.ROUND

        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = progressStrokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    fun setProgress(percent: Int) {
        // The percent maps linearly onto the 270-degree span: 50 gives 135, and 150 gives 405,
        // which is capped to 270.
        val raw = (270f * (percent.toFloat() / 100f))
        this.progress = if (raw.isNaN()) 0f else raw.coerceAtMost(270f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each rectangle is inset by half its own stroke width so the stroke stays inside the view
        // bounds. The two arcs use separate rectangles because their widths can differ.
        val bgPadding = backgroundStrokeWidth / 2f
        val bgRect = RectF(
            bgPadding, bgPadding,
            width - bgPadding,
            height - bgPadding
        )
        // Arc background draws a full 270 degrees starting from 135 degrees
        canvas.drawArc(bgRect, 135f, 270f, false, backgroundPaint)

        val progPadding = progressStrokeWidth / 2f
        val progRect = RectF(
            progPadding, progPadding,
            width - progPadding,
            height - progPadding
        )
        // Both arcs start at 135 degrees, measured clockwise from the right, so progress grows
        // from the lower left, and a full sweep ends at 45 degrees.
        canvas.drawArc(progRect, 135f, progress, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            // AT_MOST takes the smaller of the default and the limit: a limit of 80 gives 80, and
            // a limit of 300 gives 105. UNSPECIFIED uses the default.
            MeasureSpec.AT_MOST -> if (defaultWidth > widthSize) widthSize else defaultWidth
            else -> defaultWidth
        }

        val height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> if (defaultHeight > heightSize) heightSize else defaultHeight
            else -> defaultHeight
        }

        setMeasuredDimension(width, height)
    }
}
