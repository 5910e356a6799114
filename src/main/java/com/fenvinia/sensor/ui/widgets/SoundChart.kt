/*
 * A custom View that draws a sound-level chart in layers, each painted over the last. The layers
 * are a dB axis from 0 to 120 with dashed gridlines and labels, a 30-second timeline, a
 * gradient-filled area under the sampled levels, unit captions, and, when enabled, an orange
 * alert-level line with a shaded band above it and a marker. Assigning items or either alert flag
 * triggers a redraw. The alert level lives in a MutableLiveData that touches write while editing
 * is on. setup links that LiveData to a mediator so each change redraws the view, and
 * attach/detach turn that link on and off.
 */
package com.fenvinia.sensor.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.fenvinia.sensor.R

import kotlin.properties.Delegates

class SoundChart(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    /**
     * Top of the value axis. The sample scaling, the axis labels and the alert-line mapping all
     * divide by it, so changing it rescales all three together.
     */
    private val maxLevel = 120f
    private val horizontalDivisions = 5
    private val verticalDivisions = 6
    /**
     * The plot starts at x = valuesTextWidth, where the vertical axis is drawn. Its right edge is
     * at width - rightPadding. Vertically it runs from topPadding down to height -
     * timelineTextHeight.
     */
    private val valuesTextWidth = resources.getDimensionPixelSize(R.dimen.chart_values_text_width).toFloat()
    private val timelineTextHeight = resources.getDimensionPixelSize(R.dimen.chart_timeline_text_height).toFloat()
    private val topPadding = resources.getDimensionPixelSize(R.dimen.chart_top_padding_space).toFloat()
    private val rightPadding = resources.getDimensionPixelSize(R.dimen.chart_right_padding_space).toFloat()
    private val leftPadding = resources.getDimensionPixelSize(R.dimen.chart_top_padding_space).toFloat()
    private val descriptionPadding = resources.getDimensionPixelSize(R.dimen.chart_description_padding).toFloat()
    private val gradientStartColor = context.getColor(R.color.colorChartGradientStart)
    private val gradientEndColor = context.getColor(R.color.colorChartGradientEnd)
    private val separatorColor = context.getColor(R.color.colorChartSeparator)

    /**
     * Sample levels in the same units as maxLevel. Each assignment redraws, even with an equal
     * list.
     */
    var items: List<Float>? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Pixels per sample on the x axis. It is recomputed on every draw that has samples.
     */
    private var stepWidth: Double = 0.0

    /**
     * Delegates.observable calls invalidate on every assignment, including one that keeps the same
     * value.
     */
    var alertLevelEditable by Delegates.observable(false) { _, _, _ -> invalidate() }
    var alertLevelVisible by Delegates.observable(false) { _, _, _ -> invalidate() }
    /**
     * Stays empty until set or replaced by setup. draw treats a null value as 0, which puts the
     * line at the plot bottom.
     */
    var alertLevel: MutableLiveData<Float> = MutableLiveData()
    private val alertLevelBinding = MediatorLiveData<Float>()
    private val alertLevelObserver = Observer<Float> { }

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The plot height is split into six rows. For example, height 700, timelineTextHeight 60
        // and topPadding 40 give (700 - 60 - 40) / 6 = 100 px per row.
        val verticalStep = (canvas.height - timelineTextHeight - topPadding) / verticalDivisions
        val horizontalStep = (canvas.width.toFloat() - valuesTextWidth - rightPadding) / horizontalDivisions
        run {
            val linePaint = Paint().apply {
                color = context.getColor(R.color.colorValueDarkGray)
                strokeWidth = 1f
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                style = Paint.Style.STROKE
            }
            val numberPaint = Paint().apply {
                typeface = Typeface.DEFAULT_BOLD
                textSize = resources.getDimensionPixelSize(R.dimen.chart_description_text_size).toFloat()
                isAntiAlias = true
                color = context.getColor(R.color.colorValueLightGray)
            }
            val lines = Path()
            // Solid 2 px vertical axis from the plot bottom up to topPadding.
            lines.moveTo(valuesTextWidth, canvas.height.toFloat() - timelineTextHeight)
            lines.lineTo(valuesTextWidth, topPadding)
            linePaint.color = context.getColor(R.color.colorValueDarkGray)
            linePaint.strokeWidth = 2f
            canvas.drawPath(lines, linePaint)
            linePaint.apply {
                color = context.getColor(R.color.colorValueDarkGray)
                strokeWidth = 1f
            }
            // Row lines sit at topPadding + i * verticalStep. i = 6 is the plot bottom, and no
            // line is drawn at i = 0.
            for (i in 1 .. verticalDivisions) {
                val linePaint2 = Paint().apply {
                    color = context.getColor(R.color.colorValueLightGray)
                    strokeWidth = 1f
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    style = Paint.Style.STROKE
                    pathEffect = DashPathEffect(floatArrayOf(5f, 10f, 15f), 0f)
                }
                val linePath2 = Path(); linePath2.moveTo(valuesTextWidth, verticalStep * i + topPadding)
                linePath2.lineTo(canvas.width.toFloat() - rightPadding, verticalStep * i + topPadding)
                canvas.drawPath(linePath2, linePaint2)
                // Label is 120 - i/6 * 120, giving 100, 80, 60, 40, 20 for i = 1..5. The i = 6
                // value of 0 is computed but skipped below.
                val number = ((maxLevel - i.toFloat() / verticalDivisions * maxLevel).toInt()).toString()
                val bounds = Rect(); numberPaint.getTextBounds(number, 0, number.length, bounds)
                if (i != verticalDivisions) {
                    // Right-aligns the label against the axis with descriptionPadding as a gap.
                    // Shifting down by half the text height roughly centres it on the line.
                    canvas.drawText(number, valuesTextWidth - bounds.width() - descriptionPadding, topPadding + verticalStep * i + bounds.height() / 2f, numberPaint)
                }
            }
        }
        run {
            val linePaint = Paint().apply {
                color = context.getColor(R.color.colorValueDarkGray)
                strokeWidth = 1f
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                style = Paint.Style.STROKE
            }
            val numberPaint = Paint().apply {
                typeface = Typeface.DEFAULT_BOLD
                textSize = resources.getDimensionPixelSize(R.dimen.chart_description_text_size).toFloat()
                isAntiAlias = true
                color = context.getColor(R.color.colorValueLightGray)
            }
            // Draws four white vertical lines at i = 1..4. There is none at the axis (i = 0) or at
            // the right edge (i = 5).
            for (i in 1 until horizontalDivisions) {
                val linePaint2 = Paint().apply {
                    color = Color.WHITE
                    strokeWidth = 1f
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    style = Paint.Style.STROKE
                }
                val linePath2 = Path(); linePath2.moveTo(valuesTextWidth + horizontalStep * i, topPadding)
                linePath2.lineTo(
                    valuesTextWidth + horizontalStep * i,
                    canvas.height.toFloat() - timelineTextHeight
                )
                canvas.drawPath(linePath2, linePaint2)
                // the timeline covers 30 seconds
                val number =
                    ((i.toFloat() / horizontalDivisions * 30000f).toInt() / 1000).toString()
                val bounds = Rect()
                numberPaint.getTextBounds(number, 0, number.length, bounds)
                canvas.drawText(number, valuesTextWidth + horizontalStep * i - (bounds.width() / 2f), canvas.height - timelineTextHeight + bounds.height() + descriptionPadding, numberPaint
                )
            }
        }
        run {
            items.let {
                // Draws nothing when items is null or empty.
                if (it?.isNotEmpty() == true) {
                    // maxLevel is fixed at 120, so the 20 fallback is not reached here.
                    val valueMax = if (maxLevel == 0f) 20f else maxLevel
                    // Levels below zero would map under the plot. The clamps against bottomY hold
                    // them at the baseline; levels above maxLevel are not clamped.
                    val bottomY = height - timelineTextHeight
                    var currentX = valuesTextWidth
                    var currentY: Float
                    val linePaint = Paint().apply {
                        strokeWidth = 4f
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        color = separatorColor
                    }
                    // lines becomes the closed fill polygon down to the baseline. semicircles is
                    // the open stroke that traces only the sample tops.
                    val lines = Path()
                    val semicircles = Path()
                    lines.moveTo(valuesTextWidth, height - timelineTextHeight)
                    val chartHeight = canvas.height - topPadding - timelineTextHeight
                    val chartBottom = topPadding + chartHeight
                    // Example: a level of 60 with chartHeight 600 and chartBottom 640 gives 640 -
                    // 0.5 * 600 = 340.
                    currentY = chartBottom - (it[0] / valueMax) * chartHeight
                    if(currentY>bottomY){
                        currentY=bottomY
                    }
                    lines.lineTo(valuesTextWidth, currentY)
                    semicircles.moveTo(valuesTextWidth, currentY)

                    // the chart width holds 150 samples
                    stepWidth = ((canvas.width - valuesTextWidth).toDouble() - rightPadding) / 150.0
                    it.forEachIndexed { index, y ->
                        currentY = chartBottom - (y / valueMax) * chartHeight
                        val nextX = (stepWidth * index + valuesTextWidth).toFloat()
                        if(nextX>canvas.width-rightPadding){
                            // This skips only the current sample and the loop goes on. Since x
                            // only grows, every later sample is skipped too.
                            return@forEachIndexed
                        }
                        currentX = nextX
                        if(currentY>bottomY){
                            currentY=bottomY
                        }
                        lines.lineTo(
                            currentX,
                            currentY
                        )
                        semicircles.lineTo(
                            currentX,
                            currentY
                        )
                    }
                    // Adds a point at the last plotted x using the last sample's level. When the
                    // list is longer than the plot, the newest value therefore appears as a
                    // vertical step at the right edge.
                    currentY =
                        chartBottom - (it.last() / valueMax) * chartHeight
                    if(currentY>bottomY){
                        currentY=bottomY
                    }
                    lines.lineTo(currentX, currentY)
                    semicircles.lineTo(currentX, currentY)
                    // Drops to the baseline and closes the shape, so the fill covers the area
                    // under the curve.
                    lines.lineTo(currentX, height - timelineTextHeight)
                    lines.close()
                    val pF = Paint().apply {
                        style = Paint.Style.FILL
                        // Vertical gradient from topPadding to the baseline. CLAMP repeats the end
                        // colours outside that span.
                        shader = LinearGradient(
                            0f, topPadding * 1f, 0f,
                            height - timelineTextHeight, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP
                        )
                    }

                    // Fills first and strokes second, so the outline stays visible on top of the
                    // gradient.
                    canvas.drawPath(lines, pF)
                    canvas.drawPath(semicircles, linePaint)
                }
            }
        }
        run {
            val textPaint = Paint().apply {
                typeface = Typeface.DEFAULT_BOLD
                textSize = resources.getDimensionPixelSize(R.dimen.chart_description_text_size).toFloat()
                isAntiAlias = true
                color = context.getColor(R.color.colorValueLightGray)
            }
            var textRect = Rect()
            val text = "[dB]"
            textPaint.getTextBounds(text, 0, text.length, textRect)
            // "[dB]" sits just inside the top-left of the plot. "[sec]" sits at the bottom right,
            // above the timeline labels.
            val textY = descriptionPadding * 4 + topPadding
            val textX = valuesTextWidth + descriptionPadding
            canvas.drawText(text, textX, textY, textPaint)
            textRect = Rect()
            val text2 = "[sec]"
            textPaint.getTextBounds(text2, 0, text2.length, textRect)
            canvas.drawText(text2, canvas.width - textRect.width() - descriptionPadding * 4, canvas.height.toFloat() - timelineTextHeight - descriptionPadding - textRect.height(), textPaint)
        }
        if (alertLevelVisible) {
            val linePaint = Paint().apply {
                strokeWidth = 4f
                isAntiAlias = true
                style = Paint.Style.FILL_AND_STROKE
                color = context.getColor(R.color.colorOrange)
            }
            val backgroundPaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                color = context.getColor(R.color.colorOrangeAlpha)
            }
            val lines = Path()
            // Plot height for the alert line. It subtracts View's bottomPaddingOffset, which this
            // class does not override.
            val vasp = (height - timelineTextHeight - bottomPaddingOffset) - topPadding
            val alevel = alertLevel.value ?: 0f
            val level = 0f
            // The *100 and /100 cancel, leaving y1 = (1 - alevel / maxLevel) * vasp + topPadding.
            // Example: alevel 60, vasp 600 and topPadding 40 give 0.5 * 600 + 40 = 340.
            val y1 = (1f - (alevel - level) * 100 / (maxLevel - level) / 100) * vasp + topPadding
            lines.moveTo(0f, y1)
            lines.lineTo(canvas.width.toFloat(), y1)
            canvas.drawPath(lines, linePaint)
            // Tints the full width from the top of the view down to the line.
            canvas.drawRect(Rect(0, 0, canvas.width, y1.toInt()), backgroundPaint)
            val markerDrawable: Drawable? = context.getDrawable(R.drawable.alert_level_marker)
            if (markerDrawable != null) {
                // A 72 px square in raw pixels, centred where the alert line crosses the value
                // axis.
                val rect = RectF(
                    valuesTextWidth - 36,
                    y1 - 36,
                    valuesTextWidth + 36,
                    y1 + 36
                )
                val intRect = Rect()
                rect.roundOut(intRect)
                markerDrawable.bounds = intRect
            }
            if (markerDrawable != null) {
                markerDrawable.draw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Always returns true, so the view keeps getting the move events of a gesture and the level
     * follows the finger.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (alertLevelEditable) {
            val alevel = event.y
            // Touches above the plot or inside the timeline band are consumed without changing the
            // level.
            if (alevel < topPadding || alevel > height.toFloat() - timelineTextHeight) {
                return true
            }
            // Converts the touch y back to a level, as the inverse of the mapping used in draw.
            val ratio = (alevel - topPadding) * 100 / (height - timelineTextHeight - bottomPaddingOffset - topPadding) / 100
            // Example: y = 340 with topPadding 40 and a 600 px plot gives ratio 0.5, so the level
            // becomes 60.
            alertLevel.value = ((1f - ratio) * (maxLevel - 0f))
        }
        return true
    }

    /**
     * Replaces the alert-level holder and registers it as a mediator source.
     * MediatorLiveData.addSource throws if the same LiveData is added again with a different
     * observer, so each one should be passed here once.
     */
    fun setup(alertLevel: MutableLiveData<Float>) {
        this.alertLevel = alertLevel
        alertLevelBinding.addSource(alertLevel) {
            // Copies the value into the mediator only to trigger the redraw; draw itself reads
            // alertLevel.value.
            alertLevelBinding.value = alertLevel.value
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An empty observer keeps the mediator active while the view is attached, so its sources
        // deliver updates without a LifecycleOwner.
        alertLevelBinding.observeForever(alertLevelObserver)
    }

    override fun onDetachedFromWindow() {
        // Once this observer is removed the mediator is inactive and stops listening to its
        // sources until the view is attached again.
        alertLevelBinding.removeObserver(alertLevelObserver)
        super.onDetachedFromWindow()
    }

}
