/*
 * Draws a sensor chart into a Compose DrawScope: time labels for the current day along the bottom,
 * five value labels on the left, grid lines, an optional highlight for the selected point, and one
 * icon per data point. Each call first writes the canvas width and the left inset into shared
 * float states. It then rebuilds pointPositions from dataPoints, so code reading those states or
 * that list sees values from the latest draw. The selection is read from selectedIndexState as an
 * index into dataPoints, and each point's drawableNumber picks its icon from icons.
 */
package com.fenvinia.sensor.ui.chart

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntSize
import chart.ChartEntry
import chart.ChartTextPosition as TextDisplay
import formatting.DisplayFormatter as ChartDisplay
import util.DateUtils
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class ChartCanvasDrawer(
    private val compact: Boolean,
    private val display: ChartDisplay,
    private val textPaint: Paint,
    private val chartEntries: List<ChartEntry>,
    private val stats: ChartStats,
    private val context: Context,
    private val gridColor: Color,
    private val pointPositions: ArrayList<Pair<PointF, Int>>,
    private val dataPoints: ArrayList<ChartDataPercentage>,
    private val canvasWidthState: MutableFloatState,
    private val barScaleState: MutableFloatState,
    private val selectedIndexState: MutableState<Int?>,
    private val pointRadius: Float,
    private val icons: List<ImageBitmap>
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val localIcons = icons
        canvasWidthState.floatValue = canvas.size.width
        // Stores the same value later used as chartRightMargin, the left inset where the plot
        // starts. For example, width 750 gives 750 / 7.5 = 100, or 75 in compact mode.
        barScaleState.floatValue = canvas.size.width / (if (compact) 10f else 7.5f)

        val chartTopMargin: Float = canvas.size.height.toFloat() / 20
        val chartBottomMargin: Float = canvas.size.height.toFloat() / 10
        // With height 400, the top margin is 20, the bottom margin is 40, and chartHeight = 400 −
        // 40 − 2·20 = 320. The top margin is subtracted twice, which leaves a 20-pixel band
        // between the plot bottom (340) and labelY (360).
        val chartHeight: Float = canvas.size.height.toFloat() - chartBottomMargin - chartTopMargin * 2

        // Despite its name, this is the left inset: the y labels sit inside it and every point's x
        // is offset by it.
        val chartRightMargin: Float = canvas.size.width.toFloat() / (if (compact) 10f else 7.5f)
        val chartWidth: Float = canvas.size.width - chartRightMargin

        val labelY: Float = canvas.size.height.toFloat() - chartBottomMargin

        // A quarter of the plot height, used as the spacing of the three inner horizontal grid
        // lines. It matches the y-label spacing because stepsCount − 1 is also 4.
        val yFraction: Float = (chartHeight / 4)

        // x axis: one label every four hours of the current day
        val stepMillis = TimeUnit.HOURS.toMillis(4)
        val dayStart = DateUtils.dayStartMillis()
        // The last millisecond of the day, so the loop yields 00:00, 04:00 … 20:00, which is six
        // labels, and 20:00 lands at about 5/6 of chartWidth.
        val dayEnd = DateUtils.dayStartMillis() + TimeUnit.DAYS.toMillis(1) - 1
        val labelsX = ArrayList<TextDisplay>()
        var labelHeight = 0f
        for (millis in dayStart..dayEnd step stepMillis) {
            val xPercentage: Double = (millis - dayStart).toDouble() / (dayEnd - dayStart)
            // Formatted in the device's default locale, short style.
            val text = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(millis))
            val bounds = Rect()
            textPaint.getTextBounds(text, 0, text.length, bounds)
            // x = left inset + chartWidth · fraction. For example, noon gives a fraction of about
            // 0.5, so x ≈ 100 + 325 = 425 on a 750-wide canvas.
            val x: Double = chartWidth * xPercentage + (canvas.size.width - chartWidth)
            // Line height is measured on the first label only, times 1.5, and it pushes every time
            // label below labelY.
            if (labelHeight == 0f) {
                labelHeight = bounds.height() * 1.5f
            }
            labelsX.add(TextDisplay(x.toFloat(), labelY + labelHeight, text))
        }

        //y axis
        val distance: Double = (stats.highest - stats.lowest)
        val stepsCount = 5
        // Gives five evenly spaced values from lowest to highest. For example, lowest 10 and
        // highest 30 give a step of 5 and the labels 10.0, 15.0, 20.0, 25.0 and 30.0. If highest
        // equals lowest, all five labels show the same value.
        val yLabelDivisor: Double = distance / (stepsCount - 1)
        println("====== highest $distance count $stepsCount step $yLabelDivisor")
        val y: Float = chartHeight / (stepsCount - 1)
        val displays: List<TextDisplay> = (0 until stepsCount).map { i ->
            val text = "%.1f".format((i * yLabelDivisor) + stats.lowest)
            val bounds = Rect()
            textPaint.getTextBounds(text, 0, text.length, bounds)
            // Label i = 0 sits at the plot bottom and i = 4 at the top. Adding the text height
            // moves each baseline down by one line of text.
            TextDisplay(
                chartRightMargin - chartTopMargin / 2,
                chartTopMargin + chartHeight - i * y + bounds.height(),
                text
            )
        }

        displays.forEach {
            it.draw(
                canvas.drawContext.canvas,
                textPaint,
                false
            )
        }

        labelsX.forEachIndexed { index, label ->
            label.draw(
                canvas.drawContext.canvas,
                textPaint,
                true
            )

            // Even-indexed hour lines (00:00, 08:00, 16:00) are drawn at alpha 0.7, and the odd
            // ones at 0.3.
            val odd: Int = index % 2
            val pathGridLine = Path().apply {
                moveTo(label.x, chartTopMargin)
                lineTo(label.x, canvas.size.height.toFloat() - chartBottomMargin)
            }
            canvas.drawPath(
                pathGridLine,
                Color.Gray.copy(alpha = (if (odd == 0) 0.7f else 0.3f)),
                style = Stroke(1f, cap = StrokeCap.Square)
            )
        }

        // Only the three inner horizontal lines are drawn; the top and bottom edges of the plot
        // get none.
        var pathGridLine = Path().apply {
            moveTo(chartRightMargin, chartTopMargin + yFraction)
            lineTo(canvas.size.width.toFloat(), chartTopMargin + yFraction)
        }
        canvas.drawPath(pathGridLine, gridColor.copy(alpha = (0.3f)), style = Stroke(1f, cap = StrokeCap.Square))

        pathGridLine = Path().apply {
            val yPos = chartTopMargin + yFraction * 2
            moveTo(chartRightMargin, yPos)
            lineTo(canvas.size.width.toFloat(), yPos)
        }
        canvas.drawPath(pathGridLine, gridColor.copy(alpha = 0.3f), style = Stroke(1f, cap = StrokeCap.Square))

        pathGridLine = Path().apply {
            val yPos: Float = chartTopMargin + yFraction * 3
            moveTo(chartRightMargin, yPos)
            lineTo(canvas.size.width.toFloat(), yPos)
        }
        canvas.drawPath(pathGridLine, gridColor.copy(alpha = (0.3f)), style = Stroke(1f, cap = StrokeCap.Square))

        var a: Double
        // Cleared and refilled on every draw, so it holds screen positions for the current canvas
        // size, in dataPoints order.
        pointPositions.clear()
        for (i in dataPoints.indices) {
            // entry.x and entry.y are fractions of the plot, and y is not inverted: 0 maps to the
            // top margin and 1 to the plot bottom. For example, x 0.5 and y 0.25 on a 750×400
            // canvas give (100 + 325, 0.25·320 + 20) = (425, 100), which becomes the icon's
            // top-left corner.
            a = (canvas.size.width.toFloat() - chartRightMargin) * dataPoints[i].entry.x
            val b: Double = dataPoints[i].entry.y * chartHeight + chartTopMargin
            pointPositions.add(
                Pair(
                    PointF(chartRightMargin + a.toFloat(), b.toFloat()),
                    dataPoints[i].drawableNumber
                )
            )
        }

        // A null index, or one outside dataPoints, draws no highlight.
        selectedIndexState.value
            ?.let { dataPoints.getOrNull(it) }
            ?.let { entry ->
                val a: Float =
                    (canvas.size.width.toFloat() - chartRightMargin) * entry.entry.x.toFloat()
                val b: Double = chartHeight * entry.entry.y + chartTopMargin
                pathGridLine = Path().apply {
                    // Adding half the radius centres the line on the icon, because the icon is
                    // drawn with its top-left corner at the stored position.
                    val xPos = a + pointRadius / 2 + chartRightMargin
                    moveTo(xPos, chartTopMargin)
                    lineTo(xPos, canvas.size.height.toFloat() - chartBottomMargin)
                }
                canvas.drawPath(
                    pathGridLine,
                    Color.Green,
                    style = Stroke(4f, cap = StrokeCap.Square)
                )
                // Drawn before the icons so the icon covers it, leaving a 4-pixel green ring
                // around the icon.
                canvas.drawCircle(
                    color = Color.Green,
                    radius = pointRadius / 2 + 4f,
                    center = Offset(
                        x = chartRightMargin + a + pointRadius / 2,
                        y = b.toFloat() + pointRadius / 2
                    )
                )
            }

        //draw points
        pointPositions.forEach { entry ->
            val x = entry.first.x
            val y = entry.first.y
            // Moves the image's origin to the point, since drawImage is called here without an
            // offset.
            canvas.drawContext.transform.translate(x, y)
            try {
                val icon: ImageBitmap = localIcons[entry.second]
                canvas.drawImage(
                    icon,
                    dstSize = IntSize(pointRadius.toInt(), pointRadius.toInt())
                )
            } finally {
                // Undoing the translation in finally keeps later drawing unshifted even when the
                // icon lookup throws for a drawableNumber outside icons.
                canvas.drawContext.transform.translate(-x, -y)
            }
        }
    }
}
