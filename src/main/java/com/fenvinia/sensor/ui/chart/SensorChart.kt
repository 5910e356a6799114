/*
 * Draws one day of sensor readings as a line chart with tappable markers. SensorChart wraps
 * SensorChartDrawing in a full-size box and, when a callback is given, records the selected id
 * before forwarding it. SensorChartDrawing scales each entry to 0..1 against the day of the last
 * entry and a padded value range, then draws lines between neighbouring points, a crosshair,
 * marker icons and three text labels. A selection comes either from a tap, which picks the item
 * nearest in x, or from a new tooltipText, which picks the item with that id; both set
 * chartMarkerItem and call onDataHandled.
 */
package com.fenvinia.sensor.ui.chart

import android.content.res.Configuration
import android.graphics.Paint
import android.text.format.DateFormat
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenvinia.sensor.ui.screen.history.startOfDay
import formatting.DisplayFormatter
import imaging.imageBitmapResource
import chart.ChartEntry
import chartmodel.ChartPoint
import resources.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import android.graphics.Color as AndroidColor

@Composable
fun SensorChart(
    data: List<ChartEntry>,
    display: DisplayFormatter,
    onDataHandled: ((Long) -> Unit)?,
    modifier: Modifier = Modifier,
    tooltipText: Long?,
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val chartMarkerItem = remember { mutableStateOf<ChartItem?>(null) }
    val selectedItemId = remember { mutableStateOf<Long?>(null) }
    val tooltipTextItem = remember { mutableStateOf<String?>(null) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        SensorChartDrawing(
            display = display,
            data = data,
            tooltipText = tooltipText,
            modifier = Modifier.fillMaxSize(),
            onDataHandled = if (onDataHandled == null) {
                null
            } else {
                { id: Long ->
                    selectedItemId.value = id
                    onDataHandled(id)
                }
            },
        )

        AnimatedVisibility(
            visible = tooltipTextItem.value != null,
        ) {
            Text(text = tooltipTextItem.value ?: "")
        }
    }
}

@Composable
fun SensorChartDrawing(
    display: DisplayFormatter,
    data: List<ChartEntry>,
    tooltipText: Long?,
    modifier: Modifier,
    background: Color = Color.Transparent,
    onDataHandled: ((Long) -> Unit)?,
) {
    // An empty list draws nothing; this check also keeps data.last() below from throwing
    // NoSuchElementException.
    if (data.isEmpty()) return

    val context = LocalContext.current
    val verticalAnimationProgress = remember { mutableFloatStateOf(0f) }
    val horizontalAnimationProgress = remember { mutableFloatStateOf(0f) }
    val markerColor = Color.White.copy(alpha = 1f)
    val primaryColor = MaterialTheme.colorScheme.primary
    val chartMarkerItem = remember { mutableStateOf<ChartItem?>(null) }

    // The x axis spans the calendar day that holds the last entry, so entries from an earlier day
    // get an x below 0 and fall left of the canvas.
    val startTimestamp = startOfDay(Date(data.last().timestamp)).time
    val endTimestamp = startTimestamp +
            TimeUnit.DAYS.toMillis(1) // Last point on x axis should be the end of the day

    val values = data.map { it.value }
    val highestLowestMiddle = if (values.isEmpty()) {
        null
    } else {
        // Example: highest 100 and lowest 99.5 give a spread of 0.5 and a minSpread of 2, so a
        // padding of 0.75 widens the range to 98.75..100.75.
        var highest = values.maxOf { it.y }
        var lowest = values.minOf { it.y }
        val spread = highest - lowest
        // Keep a minimum spread of 2% of the highest value, split evenly above and below
        val minSpread = abs(highest) / 50
        if (spread < minSpread) {
            val padding = (minSpread - spread) / 2
            highest += padding
            lowest -= padding
        }
        val middle = (highest - lowest) / 2
        val closestBelowMiddle = values.map { it.y }.filter { it < middle }.maxOrNull()
        HighestLowestMiddle(highest, lowest, closestBelowMiddle ?: 0.0)
    }

    if (highestLowestMiddle == null) return

    // The x values of the entries are compared against these, so they are treated as epoch
    // seconds; maxTime is 86400 for a 24-hour day.
    val startTime = startTimestamp / 1000L
    val endTime = endTimestamp / 1000L
    val maxTime = (endTime - startTime).toDouble()
    val highest = highestLowestMiddle.highest
    val lowest = highestLowestMiddle.lowest
    val valueRange = highest - lowest

    // Points are normalized to 0..1, with y inverted so higher values are drawn at the top
    val mappedData = data.sortedBy(ChartEntry::timestamp).map { item ->
        val value = item.value
        // Example: an entry at 06:00 of that day gives x = 21600 / 86400 = 0.25.
        val x = (value.x - startTime) / maxTime
        // Example: with a range of 98.75..100.75, a value of 100 gives y = 1 - 1.25 / 2 = 0.375.
        val y = if (valueRange > 0) 1 - (value.y - lowest) / valueRange else 0.5
        val point = ChartPoint(x, y)
        // Each marker resource maps to its index in markerIcons, and any other resource falls back
        // to the first icon.
        val markerIndex = when (item.marker) {
            R.drawable.chart_marker_1_png -> 0
            R.drawable.chart_marker_2_png -> 1
            R.drawable.chart_marker_3_png -> 2
            R.drawable.chart_marker_4_png -> 3
            R.drawable.chart_marker_5_png -> 4
            R.drawable.chart_marker_6_png -> 5
            R.drawable.chart_marker_7_png -> 6
            R.drawable.chart_marker_8_png -> 7
            R.drawable.chart_marker_9_png -> 8
            else -> 0
        }

        ChartItem(
            drawableNumber = markerIndex,
            entry = point,
            id = item.id,
        )
    }

    val labels = ArrayList<String>()
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Landscape screens need more than 840dp of width and portrait screens more than 600dp to
    // count as wide, which enlarges the text and the line width.
    val isWideScreen = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        configuration.screenWidthDp > 840
    } else {
        configuration.screenWidthDp > 600
    }
    // The paint is rebuilt only when density changes, so its colour and text size keep the
    // background and screen width seen at that time.
    val paint = remember(density) {
        Paint().apply {
            color = AndroidColor.argb(
                255,
                (background.red * 255f).toInt(),
                (background.green * 255f).toInt(),
                (background.blue * 255f).toInt(),
            )
            textAlign = Paint.Align.RIGHT
            isAntiAlias = true
            textSize = with(density) { (if (isWideScreen) 11.sp else 9.5.sp).toPx() }
        }
    }
    // Holds the last data seen, updated from the effect below; the tap handler reads it.
    val displayedData = remember { mutableStateOf(data) }

    LaunchedEffect(Unit) {
        if (data.isEmpty()) return@LaunchedEffect
    }
    LaunchedEffect(data) {
        displayedData.value = data
    }
    // A new tooltipText selects the item with that id and reports it. A null or unknown id clears
    // the selection without a callback. The crosshair keeps the last tap position.
    LaunchedEffect(tooltipText) {
        if (displayedData.value.isEmpty()) return@LaunchedEffect
        val selectedItem = mappedData.firstOrNull { it.id == tooltipText }
        chartMarkerItem.value = selectedItem
        if (selectedItem != null) {
            onDataHandled?.invoke(selectedItem.id)
        }
    }

    val markerSize = with(LocalDensity.current) { 12.dp.toPx() }
    val markerIcons = listOf(
        imageBitmapResource(R.drawable.chart_marker_1_png),
        imageBitmapResource(R.drawable.chart_marker_2_png),
        imageBitmapResource(R.drawable.chart_marker_3_png),
        imageBitmapResource(R.drawable.chart_marker_4_png),
        imageBitmapResource(R.drawable.chart_marker_5_png),
        imageBitmapResource(R.drawable.chart_marker_6_png),
        imageBitmapResource(R.drawable.chart_marker_7_png),
        imageBitmapResource(R.drawable.chart_marker_8_png),
        imageBitmapResource(R.drawable.chart_marker_9_png),
    )

    Box(modifier = modifier) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(mappedData, onDataHandled) {
                    detectTapGestures { offset ->
                        if (displayedData.value.isEmpty()) return@detectTapGestures
                        // Example: a tap at 300px on a 1200px canvas gives 0.25, which picks an
                        // item at 0.24 over one at 0.3; on a tie, minByOrNull keeps the earlier
                        // item.
                        val touchedX = offset.x / size.width
                        val touchedItem = mappedData.minByOrNull { abs(it.point.x - touchedX) }
                            ?: return@detectTapGestures
                        // The tap position is stored as fractions of the canvas size, so the
                        // crosshair stays at the same relative place after a resize.
                        horizontalAnimationProgress.floatValue = touchedX
                        verticalAnimationProgress.floatValue = offset.y / size.height
                        chartMarkerItem.value = touchedItem
                        onDataHandled?.invoke(touchedItem.id)
                    }
                },
        ) {
            drawRect(color = background)

            // Example: a height of 400 and a markerSize of 36 give a plotHeight of 364, so y = 0
            // maps to 18 and y = 1 maps to 382.
            val plotHeight = size.height - markerSize
            val points = mappedData.map { item ->
                Offset(
                    (item.point.x * size.width).toFloat(),
                    (markerSize / 2 + item.point.y * plotHeight).toFloat(),
                )
            }
            val lineColor = Color(paint.color)
            val strokeWidth = (if (isWideScreen) 3.dp else 2.dp).toPx()
            // n points give n - 1 segments, so a single entry draws no line.
            points.zipWithNext { start, end ->
                drawLine(lineColor, start, end, strokeWidth)
            }

            // Crosshair at the last touched position
            if (chartMarkerItem.value != null) {
                val touchX = horizontalAnimationProgress.floatValue * size.width
                val touchY = verticalAnimationProgress.floatValue * size.height
                drawLine(lineColor, Offset(touchX, 0f), Offset(touchX, size.height), 1.dp.toPx())
                drawLine(lineColor, Offset(0f, touchY), Offset(size.width, touchY), 1.dp.toPx())
            }

            // The selected marker is drawn at double size
            mappedData.forEachIndexed { index, item ->
                val iconSize = if (item.id == chartMarkerItem.value?.id) markerSize * 2 else markerSize
                // The points list is built from mappedData in the same order, so a shared index
                // pairs each item with its pixel position.
                val center = points[index]
                drawImage(
                    image = markerIcons[item.marker],
                    dstOffset = IntOffset(
                        (center.x - iconSize / 2).toInt(),
                        (center.y - iconSize / 2).toInt(),
                    ),
                    dstSize = IntSize(iconSize.toInt(), iconSize.toInt()),
                )
            }

            // The labels are rebuilt on every draw, so they follow the current range and the
            // current last entry.
            labels.clear()
            labels.add(display.format(highestLowestMiddle.highest))
            labels.add(display.format(highestLowestMiddle.lowest))
            labels.add(DateFormat.getTimeFormat(context).format(Date(data.last().timestamp)))
            // Every label is right-aligned at the right edge: the highest value has its baseline
            // at textSize so it sits fully inside the top, the lowest sits on the bottom edge, and
            // the time of the last entry sits at mid-height.
            drawIntoCanvas { canvas ->
                canvas.nativeCanvas.drawText(labels[0], size.width, paint.textSize, paint)
                canvas.nativeCanvas.drawText(labels[1], size.width, size.height, paint)
                canvas.nativeCanvas.drawText(labels[2], size.width, size.height / 2, paint)
            }
        }
    }
}
