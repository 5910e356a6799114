/*
 * Gathers app-wide helpers: range and coercion math, Bundle and set extensions, color and theme
 * lookups, camera crop geometry, edge-effect and pager helpers, and conversions between alert
 * records and export rows. Apart from three mutable top-level fields, the file keeps no state of
 * its own, and each function can be called by itself. A few build on one another:
 * countCombinations relies on binomialCoefficient, collectScrollCaptureItems converts bounds
 * through FloatBounds.toIntBounds, PagerState.isReverseLayout reads scrollPosition, and
 * toDeviceAlert parses the HH:mm:ss text that toExportRow produces.
 */
package app.util

import actions.AdResultAction
import actions.PremiumClickAction

import alerts.DeviceAlert

import attrs.ThemeAttributes

import bounds.IntBounds

import checks.Checks

import colors.ColorBlend

import data.AlertEntity

import dateformat.FieldDirective
import dateformat.FormatBuilder

import dose.DoseBucket
import dose.DoseSample
import dose.DoseThreshold

import edgeeffect.EdgeEffectApi21
import edgeeffect.EdgeEffectApi31

import errors.ErrorFactory

import geometry.FloatBounds

import logging.CameraLog

import navigation.Destination
import navigation.DestinationGraph
import navigation.NavEntry

import resources.DrawableCache

import storage.AppFileUtils

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.Surface
import android.view.View
import android.widget.EdgeEffect

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.camera.core.UseCase
import androidx.camera.core.impl.StreamSpec
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.platform.j0_2
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl2

import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import com.melralor.sensorsound.core.domain.sensor.Sensor
import com.fenvinia.sensor.ui.screen.settings.SettingsViewModel
import dose.level

import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

@Volatile
@JvmField
var cachedInstance: SettingsViewModel? = null

@JvmField
var cachedVector: androidx.compose.ui.graphics.vector.ImageVector? = null

@JvmField
var cachedTimestamp = 0L

// Returns the distance consumed; before API 31 the whole pull is reported as consumed.
fun pullEdge(
    effect: EdgeEffect,
    totalDistance: Float,
    distance: Float,
): Float {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From API 31 (S) the returned amount comes from EdgeEffectApi31.onPullDistance rather
        // than being totalDistance.
        return EdgeEffectApi31.onPullDistance(effect, totalDistance, distance)
    }
    EdgeEffectApi21.onPull(effect, totalDistance, distance)
    return totalDistance
}

/**
 * The comparison is exact and case-sensitive, so every other method string, including a lowercase
 * "get", yields true.
 */
fun hasRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

/**
 * Builds a new LinkedHashSet and leaves the receiver untouched; order is kept, and an element
 * already present stays where it was instead of moving to the end.
 */
public operator fun Set<NavEntry>.plus(element: NavEntry): LinkedHashSet<NavEntry> {
    val result = LinkedHashSet<NavEntry>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

/**
 * Stores an explicit null, so containsKey(key) becomes true while getString(key) returns null.
 */
public fun Bundle.putNullString(key: String): Unit = putString(key, null)

public fun Bundle.putBundle(key: String, value: Bundle): Unit = putBundle(key, value)

/**
 * An ArrayList is passed through as is and any other List is copied, because putStringArrayList
 * takes only ArrayList.
 */
public fun Bundle.putStringList(key: String?, value: List<String>): Unit =
    putStringArrayList(key, if (value is ArrayList<String>) value else ArrayList(value))

/**
 * Same endpoints, walked backwards with the negated step: (1..5).reversed() yields 5, 4, 3, 2, 1.
 */
public fun IntRange.reversed(): IntProgression {
    return IntProgression.fromClosedRange(last, first, -step)
}

/**
 * Math.round on a Float rounds half toward positive infinity, so 2.5 becomes 3 and -2.5 becomes
 * -2.
 */
public fun FloatBounds.toIntBounds(): IntBounds {
    return IntBounds(
        Math.round(left),
        Math.round(top),
        Math.round(right),
        Math.round(bottom)
    )
}

fun writeErrorLog(error: String?) {
    try {
        // The time is in seconds, so two calls within the same second build the same file name.
        val time = System.currentTimeMillis() / 1000L
        val json = try {
            JSONObject().apply {
                put("timestamp", time)
                put("error_message", error)
            }
        } catch (e: JSONException) {
            // If building the JSON fails, writeTextFile receives null as the content; any
            // exception from the write is caught below and dropped, so callers never see an error.
            null
        }
        AppFileUtils.writeTextFile(
            "error_log_$time.json",
            json?.toString()
        )
    }
    catch (e: Exception) {
    }
}

fun addIsoFormat(builder: FormatBuilder) {
    builder.appendFormat(kotlinx.datetime.internal.format.c_2(FieldDirective()))
}

/**
 * Collections.singleton returns an immutable set, so add or remove throws
 * UnsupportedOperationException.
 */
public fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

public fun AdvertViewerImpl2.subscribeToFlow(onInterstitialDone: () -> Unit) {
    // The callback is not run here; it is wrapped in an AdResultAction and handed to showAd along
    // with two null arguments.
    interstitialController.showAd(
        null,
        null,
        AdResultAction(1, onInterstitialDone)
    )
}

/**
 * Keeps first and last and replaces the step. The new step must be positive, and it takes its sign
 * from the receiver's step: (1..10) withStep 3 yields 1, 4, 7, 10.
 */
public infix fun IntRange.withStep(step: Int): IntProgression {
    if (step <= 0) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    }
    val normalizedStep = if (this.step > 0) step else -step
    return IntProgression.fromClosedRange(first, last, normalizedStep)
}

fun surfaceRotationToDegrees(rotation: Int): Int {
    // Only the four Surface constants map to degrees; any other value throws rather than falling
    // back to 0.
    return when (rotation) {
        Surface.ROTATION_0 -> 0
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> throw IllegalArgumentException("Unsupported surface rotation: $rotation")
    }
}

fun resolveResourceId(
    context: Context,
    attr: Int
): Int {
    // android.R.style.Animation_Activity = platform activity transition animations
    val ta = context.obtainStyledAttributes(
        android.R.style.Animation_Activity,
        intArrayOf(attr)
    )
    // getResourceId gives -1 when the attribute is missing or is not a resource, and recycle()
    // must come after the read because the TypedArray cannot be used once recycled.
    val id = ta.getResourceId(0, -1)
    ta.recycle()
    return id
}

/**
 * Renders the millisecond duration as zero-padded HH:mm:ss with hours not wrapped at 24: 3,723,000
 * ms becomes 01:02:03 and 90,000,000 ms becomes 25:00:00. A null duration stays null.
 */
fun DeviceAlert.toExportRow() = AlertEntity(min, max,
    duration?.let {
        // Minutes and seconds are the totals minus what the larger unit already covers: 3,723 s
        // minus 62 whole minutes (3,720 s) leaves 3.
        val unit = TimeUnit.MILLISECONDS
        "%02d:%02d:%02d".format(
            unit.toHours(it),
            unit.toMinutes(it) - TimeUnit.HOURS.toMinutes(unit.toHours(it)),
            unit.toSeconds(it) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(it))
        )
    },
    sensor.value)

/**
 * "01:02:03" comes back as 3,723,000 ms. The sensor is matched on its stored value, and first
 * throws NoSuchElementException when no Sensor has it.
 */
fun AlertEntity.toDeviceAlert() = DeviceAlert(
    min,
    max,
    time?.let {
        // parse the "HH:mm:ss" text as milliseconds since midnight UTC
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").run {
            // With UTC the local offset never enters the result; the format parses leniently by
            // default, so an hour of 25 rolls into the next day and yields 90,000,000 ms.
            timeZone = TimeZone.getTimeZone("UTC")
            (parse("1970-01-01 " + it.plus(".000")).time)
        }
    },
    Sensor.values().first { it.value == sensor }
)

// get dose buckets according to OSHA or NIOSH criteria
fun doseBuckets(doses: ArrayList<DoseSample>, criteria: ZenbeTixCriteria): ArrayList<DoseBucket> {
    // Walks the samples in order with a window of two thresholds, ub and lb. A level in [ub.level,
    // lb.level) adds its duration to the last bucket, a level at or above lb.level opens a bucket
    // for the next threshold, and a level below ub.level is not counted. With thresholds 85, 88,
    // 91 and samples (86, 10), (89, 5), (90, 3), the buckets end as 85 → 10 and 88 → 8.
    val buckets = arrayListOf<DoseBucket>()
    var i = 0
    val dArr: Array<DoseThreshold>
    when (criteria) {
        ZenbeTixCriteria.OSHA -> {
            dArr = zenbetix.DoseMaxExposure.oshaLimits
        }

        ZenbeTixCriteria.NIOSH -> {
            dArr = zenbetix.DoseMaxExposure.nioshLimits
        }
    }
    // dArr[1] is read before any sample, so at least two thresholds are needed.
    var ub = dArr[0]
    var lb: DoseThreshold? = dArr[1]
    buckets.add(DoseBucket(ub))
    for (dose in doses) {
        val level = dose.level
        // When lb is null the upper limit becomes 9999, so every level from ub.level up to 9999
        // stays in the last bucket.
        if (level >= ub.level && level < (lb?.level ?: 9999)) buckets.last().csec += dose.duration
        else if (level >= (lb?.level ?: 9999))
        {
            // Moves the window one index: ub takes the old lb slot, lb takes the slot after it, or
            // null past the end, and i ends one higher. A sample several thresholds above ub still
            // moves the window only one step, and its whole duration goes to the new bucket.
            val next = i + 1
            ub = dArr[next]
            i += 2
            lb = if (i < dArr.size) dArr[i] else null
            buckets.add(DoseBucket(ub))
            buckets.last().csec += dose.duration
            i = next
        }
    }
    return buckets
}

public infix fun Int.rangeUntil(other: Int): IntRange {
    // other - 1 would overflow for Int.MIN_VALUE, so that case returns the empty range directly;
    // otherwise 0 rangeUntil 3 is 0..2 and 3 rangeUntil 3 is the empty 3..2.
    return if (other <= Int.MIN_VALUE) IntRange.EMPTY
    else IntRange(this, other - 1)
}

fun collectScrollCaptureItems(
    sourceNode: SemanticsNode,
    depth: Int,
    onItem: (androidx.compose.ui.scrollcapture.e_2) -> Unit
) {
    // Depth-first walk over an explicit stack that is added to and removed from at its end. A
    // passing node that scrolls vertically is reported at depth + 1 and searched by a recursive
    // call; any other passing node has the list from next.g(false, false) pushed. Disabled nodes
    // are dropped along with everything below them.
    val stack = androidx.compose.runtime.collection.e_2(arrayOfNulls<SemanticsNode>(16))
    var children = sourceNode.g(false, false)
    while (true) {
        stack.addAll(stack.size, children)
        while (true) {
            val size = stack.size
            // Returning here ends the whole search, since the outer loop has nothing left to push
            // once the stack is empty.
            if (size == 0) return
            val next = stack.removeAt(size - 1) as SemanticsNode
            // excluded nodes are skipped together with their children
            if (j0_2.h(next)) continue
            val config = next.d
            if (config.contains(SemanticsProperties.Disabled)) continue
            // Every node that reaches this point must have a coordinator; if it has none, the
            // precondition failure is thrown and the walk stops.
            val coordinator = next.c()
                ?: throw ErrorFactory.preconditionFailure("Expected semantics node to have a coordinator.")
            val el = coordinator.boundsInRoot().toIntBounds()
            // empty bounds clip all children as well
            if (el.left >= el.right || el.top >= el.bottom) continue
            val scrollByOffset = config.getOrNull(SemanticsActions.ScrollByOffset) as Function2<*, *, *>?
            val scrollBy = config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
            // Both the ScrollByOffset action and a vertical axis range with maxValue above 0 are
            // required, so a scrollable node with no room to scroll is walked like any other node.
            if (scrollByOffset != null && scrollBy != null &&
                scrollBy.maxValue() > 0f
            ) {
                val childDepth = depth + 1
                onItem(androidx.compose.ui.scrollcapture.e_2(next, childDepth, el, coordinator))
                collectScrollCaptureItems(next, childDepth, onItem)
                continue
            }
            // break returns to the outer loop, which pushes this list on top of the remaining
            // stack, so it is visited before earlier siblings.
            children = next.g(false, false)
            break
        }
    }
}

/**
 * The receiver packs x in the high 32 bits and y in the low 32 as Float bit patterns, and size
 * packs width and height the same way. Right and bottom are offset plus size: offset (10, 20) with
 * size (100, 50) gives 10, 20, 110, 70.
 */
fun Long.toRect(size: Long): FloatBounds {
    val left = Float.fromBits((this shr 32).toInt())
    val top = Float.fromBits((this and 0xffffffffL).toInt())
    return FloatBounds(
        left,
        top,
        Float.fromBits((size shr 32).toInt()) + left,
        Float.fromBits((size and 0xffffffffL).toInt()) + top
    )
}

fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
    // A given transform decides the text; otherwise null appends the text "null", a Char goes in
    // as a character rather than its code, and anything else uses toString().
    when {
        transform != null -> builder.append(transform(element))
        element == null || element is CharSequence -> builder.append(element as CharSequence?)
        element is Char -> builder.append(element)
        else -> builder.append(element.toString())
    }
}

/**
 * Fits each output resolution into the sensor rect, intersects the mapped regions so every output
 * covers the same sensor area, optionally places a viewport of the given aspect ratio and rotation
 * inside it, and maps the result back into each output's pixels. Example: a 4000×3000 sensor with
 * one 1920×1080 output gives (0, 375, 4000, 2625); a centered 1:1 viewport becomes (875, 375,
 * 3125, 2625), which maps back to the output as (420, 0, 1500, 1080).
 */
fun computeViewportCropRects(
            sensorRect: Rect, isFrontCamera: Boolean, viewPortAspectRatio: Rational,
            viewPortRotation: Int, viewPortScaleType: Int, viewPortLayoutDirection: Int,
            outputRectMapping: HashMap<UseCase,
            StreamSpec>
        ): HashMap<UseCase, Rect> {
            Checks.checkArgument(
                sensorRect.width() > 0 && sensorRect.height() > 0,
                "Cannot compute viewport crop rects zero sized sensor rect.",
            )
            val sensorRectF = RectF(sensorRect)

            // Compute sensor size in relative coordinates to given sensor rect.
            val relativeScalesForCroppingRectOutputs =
                HashMap<UseCase, Matrix>()
            // Starts as the whole sensor, so with an empty outputRectMapping the region stays the
            // full sensor and the returned map is empty.
            var intersectedOutputSensorRegion = RectF(sensorRect)
            for (converter: Map.Entry<UseCase,
                        StreamSpec>
                in outputRectMapping.entries) {
                val outputTransformationMatrix = Matrix()
                val outputSize = RectF(
                    0f, 0f, converter.value.resolution.width.toFloat(),
                    converter.value.resolution.height.toFloat()
                )
                // CENTER keeps the output's aspect ratio: 1920×1080 on 4000×3000 scales by
                // 4000/1920 and sits at (0, 375, 4000, 2625).
                outputTransformationMatrix.setRectToRect(
                    outputSize,
                    sensorRectF,
                    Matrix.ScaleToFit.CENTER,
                )
                relativeScalesForCroppingRectOutputs[converter.key] = outputTransformationMatrix

                // Compute the intersected output region of sensor.
                val mappedOutputRect = RectF()
                outputTransformationMatrix.mapRect(mappedOutputRect, outputSize)
                // Each intersect narrows the region to what all outputs so far share;
                // RectF.intersect leaves the region unchanged when the two do not overlap.
                intersectedOutputSensorRegion.intersect(mappedOutputRect)
            }

            // Since all textures have a zero-rotation aspect ratio we need to transpose the aspect
            // ratio for 90 and 270 degrees.
            var scaledAspectRatio: Rational
            // For rotation 90 or 270 a 4:3 viewport is fitted as 3:4.
            scaledAspectRatio =
                if ((viewPortRotation == 90) || (viewPortRotation == 270)) {
                    Rational(
                        viewPortAspectRatio.denominator,
                        viewPortAspectRatio.numerator,
                    )
                } else {
                    Rational(viewPortAspectRatio.numerator, viewPortAspectRatio.denominator)
                }

            // Compute viewport rect in intersected sensor rect.
            if (viewPortScaleType != 3) {
                // Reached only when viewPortScaleType is not 3; with 3 the crop stays the plain
                // intersection of all outputs.
                val viewPortToIntersectedSensorTransformationMatrix = Matrix()
                val viewPortRectF = RectF(
                    0f,
                    0f,
                    scaledAspectRatio.numerator.toFloat(),
                    scaledAspectRatio.denominator.toFloat(),
                )
                // 0, 1 and 2 place the largest rect of the scaled ratio that fits in the region at
                // its start, center or end; other values throw.
                when (viewPortScaleType) {
                    0 -> viewPortToIntersectedSensorTransformationMatrix.setRectToRect(
                        viewPortRectF,
                        intersectedOutputSensorRegion,
                        Matrix.ScaleToFit.START,
                    )

                    1 -> viewPortToIntersectedSensorTransformationMatrix.setRectToRect(
                        viewPortRectF,
                        intersectedOutputSensorRegion,
                        Matrix.ScaleToFit.CENTER,
                    )

                    2 -> viewPortToIntersectedSensorTransformationMatrix.setRectToRect(
                        viewPortRectF,
                        intersectedOutputSensorRegion,
                        Matrix.ScaleToFit.END,
                    )
                    else -> throw IllegalStateException("Unexpected scale type: $viewPortScaleType")
                }
                val viewPortOnIntersectedSensor = RectF()
                viewPortToIntersectedSensorTransformationMatrix.mapRect(
                    viewPortOnIntersectedSensor,
                    viewPortRectF,
                )

                // Camera surfaces are generated in source target coordinates without
                // considering the additional sensor transform and specified rotation of
                // the source target. First map the viewport from a virtual sensor
                // oriented upright to the actual oriented sensor.
                val isMirroredInSourceTarget = if (viewPortLayoutDirection == 1) {
                    // A layout direction of 1 inverts the flag, so a back camera counts as
                    // mirrored and a front camera does not.
                    !isFrontCamera
                } else {
                    isFrontCamera
                }

                // Invert viewport rect mapping if needed
                val viewPortOnSourceTexture: RectF
                // Each rotation and mirror pair selects one of four mappings: identity, horizontal
                // flip, vertical flip, or both flips, which is a 180° turn. Rotations other than
                // 0, 90, 180 and 270 reach the final else and throw.
                if (viewPortRotation == 0 && !isMirroredInSourceTarget ||
                    viewPortRotation == 90 && isMirroredInSourceTarget
                ) {
                    viewPortOnSourceTexture = viewPortOnIntersectedSensor
                } else if (viewPortRotation == 0 && isMirroredInSourceTarget ||
                    viewPortRotation == 270 && !isMirroredInSourceTarget
                ) {
                    // Rotate left/right
                    val centerX = intersectedOutputSensorRegion.centerX()
                    // Reflecting about the center maps x to 2·centerX − x, with left and right
                    // swapped: for centerX 2000 the span 1000..2000 becomes 2000..3000.
                    val doubledCenterX = centerX + centerX
                    viewPortOnSourceTexture = RectF(
                        doubledCenterX - viewPortOnIntersectedSensor.right,
                        viewPortOnIntersectedSensor.top,
                        doubledCenterX - viewPortOnIntersectedSensor.left,
                        viewPortOnIntersectedSensor.bottom,
                    )
                } else if (viewPortRotation == 90 && !isMirroredInSourceTarget ||
                    viewPortRotation == 180 && isMirroredInSourceTarget
                ) {
                    // Rotate up/down
                    val centerY = intersectedOutputSensorRegion.centerY()
                    // The same reflection on the vertical axis: y becomes 2·centerY − y, with top
                    // and bottom swapped.
                    val doubledCenterY = centerY + centerY
                    viewPortOnSourceTexture = RectF(
                        viewPortOnIntersectedSensor.left,
                        doubledCenterY - viewPortOnIntersectedSensor.bottom,
                        viewPortOnIntersectedSensor.right,
                        doubledCenterY - viewPortOnIntersectedSensor.top,
                    )
                } else if (viewPortRotation == 180 && !isMirroredInSourceTarget ||
                    viewPortRotation == 270 && isMirroredInSourceTarget
                ) {
                    // Rotate 180 deg
                    val centerY = intersectedOutputSensorRegion.centerY()
                    val doubledCenterY = centerY + centerY
                    // A vertical flip followed by a horizontal flip about the same center gives
                    // the 180° turn.
                    val upDownMappedRect = RectF(
                        viewPortOnIntersectedSensor.left,
                        doubledCenterY - viewPortOnIntersectedSensor.bottom,
                        viewPortOnIntersectedSensor.right,
                        doubledCenterY - viewPortOnIntersectedSensor.top,
                    )
                    val centerX = intersectedOutputSensorRegion.centerX()
                    val doubledCenterX = centerX + centerX
                    viewPortOnSourceTexture = RectF(
                        doubledCenterX - upDownMappedRect.right,
                        upDownMappedRect.top,
                        doubledCenterX - upDownMappedRect.left,
                        upDownMappedRect.bottom,
                    )
                } else {
                    throw IllegalArgumentException(
                        "Invalid argument: mirrored " + isMirroredInSourceTarget + " rotation " + viewPortRotation,
                    )
                }

                // Map the viewport on source texture back to unrotated cropping rect.
                intersectedOutputSensorRegion = viewPortOnSourceTexture
            }

            // Compute cropping rect for each output.
            val mappedCroppingRects = HashMap<UseCase, Rect>()
            // The RectF and inverse Matrix are reused for every output and overwritten before each
            // read; only the rounded Rect, created fresh each time, is stored.
            val mappedCroppingRectF = RectF()
            val inverseOutputMatrix = Matrix()
            for (scaleEntry: Map.Entry<UseCase, Matrix>
            in relativeScalesForCroppingRectOutputs.entries) {
                // Inverting the fit matrix takes the shared sensor-space region back into this
                // output's pixel space, so all outputs crop the same sensor area.
                scaleEntry.value.invert(inverseOutputMatrix)
                inverseOutputMatrix.mapRect(mappedCroppingRectF, intersectedOutputSensorRegion)
                val mappedCroppingRect = Rect()
                mappedCroppingRectF.round(mappedCroppingRect)
                mappedCroppingRects[scaleEntry.key] = mappedCroppingRect
            }
            return mappedCroppingRects
}

fun checkEntryNotNull(
    key: Any?,
    value: Any?,
) {
    // The key is checked first, so when both are null the message names the key.
    if (key == null) {
        throw NullPointerException("null key in entry: null=$value")
    } else if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
    }
}

fun checkNonnegative(value: Int, name: String) {
    if (value < 0) {
        throw IllegalArgumentException("$name cannot be negative but was: $value")
    }
}

/**
 * Nothing checks min ≤ max: if min > max, a value below min returns min and any other value
 * returns max. NaN fails both comparisons and comes back unchanged.
 */
fun clamp(value: Float, min: Float, max: Float): Float {
    if (value < min) return min
    if (value > max) return max
    return value
}

/**
 * Same order as the Float version: min is tested before max.
 */
fun clamp(value: Int, min: Int, max: Int): Int {
    if (value < min) return min
    if (value > max) return max
    return value
}

fun Closeable?.closeWithSuppressed(cause: Throwable?) {
    // A null receiver does nothing. With no cause, an exception from close() propagates; with one,
    // it is added to cause as suppressed and goes no further.
    if (this == null) return
    if (cause == null) {
        close()
    } else {
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

public fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
    // An inverted range is rejected before any comparison; a NaN receiver fails both comparisons
    // and is returned unchanged.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    // Same checks as the Double overload, NaN included.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // 15.coerceIn(0, 10) is 10, -3.coerceIn(0, 10) is 0, and coerceIn(5, 5) always yields 5.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public infix fun Long.coerceIn(range: LongRange): Long {
    // An empty range such as 5..1 throws; otherwise only range.first and range.last bound the
    // value.
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    return when {
        this < range.first -> range.first
        this > range.last -> range.last
        else -> this
    }
}

fun binomialCoefficient(
    n: Int,
    k: Int,
): Int {
    // Swaps so that nMinusK holds the smaller of k and n − k. The first loop multiplies n down to
    // k + 1 while dividing by 1, 2, … up to nMinusK, and the second loop finishes any divisions
    // left over. For n = 5, k = 2: nMinusK 2 and k 3, then 5/1 = 5, then 20/2 = 10, so the result
    // is 10.
    var k = k
    var n = n
    var nMinusK = n - k
    if (nMinusK > k) {
        // ensure nMinusK <= k
        val temp = nMinusK
        nMinusK = k
        k = temp
    }

    // We know this division will result in an exact integer division, so result is always an integer
    var x = 1
    var loopResult = 1
    while (n > k) {
        // Products use Int arithmetic, so any product above Int.MAX_VALUE wraps before the
        // division.
        loopResult *= n
        // Since we know k! is a divisor of the product of any k consecutive integers
        // then we can safely divide with no remainder like this inside the loop.
        if (x <= nMinusK) {
            loopResult /= x
            x++
        }
        n--
    }
    while (x <= nMinusK) {
        loopResult /= x
        x++
    }
    return loopResult
}

fun Int.withAlpha(alpha: Int): Int {
    // Scales the existing alpha rather than replacing it: an opaque color with alpha 128 gives
    // 128, and a color already at 128 gives 128 × 128 / 255 = 64 by integer division.
    val c = ColorBlend.setAlpha(this, Color.alpha(this) * alpha / 255)
    return c
}

val PagerState.scrollPosition: Float
    get() = if (layoutInfo.orientation == Orientation.Horizontal) Float.fromBits((o() shr 32).toInt()) else Float.fromBits((o() and 0xffffffffL).toInt())

fun DestinationGraph.findLast(): Destination {
    // generateSequence follows PremiumClickAction(7) from this graph and stops when it returns
    // null; the last element is kept, and the cast throws ClassCastException if it is not a
    // Destination.
    val iterator = generateSequence<Any>(this) { PremiumClickAction(7)(it) }.iterator()
    if (!iterator.hasNext()) {
        throw NoSuchElementException("Sequence is empty.")
    }
    var last = iterator.next()
    while (iterator.hasNext()) {
        last = iterator.next()
    }
    return last as Destination
}

fun Context.resolveColorAttr(
    @AttrRes attrRes: Int,
    @ColorInt defaultValue: Int,
): Int {
    val tv = ThemeAttributes.resolve(this, attrRes)

    // A resolved value that points to a resource is read through getColor, while resourceId 0
    // means the color sits inline in data; defaultValue is used only when resolve returns null.
    val color = if (tv != null) {
        if (tv.resourceId != 0) {
            this.getColor(tv.resourceId)
        } else {
            tv.data
        }
    } else {
        null
    }
    return color ?: defaultValue
}

fun View.resolveViewColor(
    @AttrRes attrRes: Int,
): Int {
    // Same resource-or-inline branching as resolveColorAttr, with no default; the view's canonical
    // class name is passed to resolveOrThrow.
    val rv = ThemeAttributes.resolveOrThrow(context, attrRes, this::class.java.canonicalName)
    return if (rv.resourceId != 0) {
        context.getColor(rv.resourceId)
    } else {
        rv.data
    }
}

/**
 * EdgeEffect.getDistance exists only from API 31 (S); earlier versions report 0.
 */
val EdgeEffect.distance: Float get() =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    EdgeEffectApi31.getDistance(this)
} else {
    0f
}

fun Context.getDrawableFor(drawableRes: Int): Drawable? {
    return DrawableCache.getInstance().getDrawable(this, drawableRes)
}

fun countCombinations(
    developerHierarchy: IntArray,
    maxTime: Int,
    exactTeams: Boolean,
): Int {
    // totalWork starts as the sum of all entries. For each level but the last, every mlm below
    // that level's entry adds the count of ways to split the remaining work among later levels;
    // then the level's own value, at least 1, leaves totalWork.
    var totalWork = 0
    for (width in developerHierarchy) {
        totalWork += width
    }
    val topLevel = developerHierarchy.size
    var supervisorsSelected = 0
    var numTeams = 0
    var ml = 0
    while (ml < topLevel - 1) {
        val levelBit = 1 shl ml
        supervisorsSelected = supervisorsSelected or levelBit
        var mlm = 1
        while (mlm < developerHierarchy[ml]) {
            val remainingWork = totalWork - mlm
            val remainingLevels = topLevel - ml
            // C(remainingWork − 1, remainingLevels − 2) counts the splits of remainingWork into
            // remainingLevels − 1 positive parts: 5 into 2 parts gives C(4, 1) = 4.
            var combinations = binomialCoefficient(remainingWork - 1, remainingLevels - 2)
            // This level's bit is set only during its first mlm, so the subtraction starts at the
            // second mlm. A level whose entry is 1 or less never clears its bit, which blocks the
            // subtraction at every later level.
            if (exactTeams && supervisorsSelected == 0) {
                if (remainingWork - (remainingLevels - 1) >= remainingLevels - 1) {
                    // C(remainingWork − remainingLevels, remainingLevels − 2) counts the splits in
                    // which every part is at least 2.
                    combinations -= binomialCoefficient(remainingWork - remainingLevels, remainingLevels - 2)
                }
            }
            // With more than one later part, each mj above maxTime counts the splits where one
            // given part equals mj, and the sum is multiplied by the number of parts; with one
            // part, its single split is dropped when it exceeds maxTime.
            if (remainingLevels - 1 > 1) {
                var correction = 0
                var mj = remainingWork - (remainingLevels - 2)
                while (mj > maxTime) {
                    correction += binomialCoefficient(remainingWork - mj - 1, remainingLevels - 3)
                    mj--
                }
                combinations -= (topLevel - 1 - ml) * (correction)
            } else {
                if (remainingWork > maxTime) {
                    combinations--
                }
            }
            numTeams += combinations
            mlm++
            supervisorsSelected = supervisorsSelected and levelBit.inv()
        }
        totalWork -= mlm
        ml++
    }
    return numTeams
}

fun getRelativeImageRotation(
    destRotationDegrees: Int,
    sourceRotationDegrees: Int,
    isOppositeFacing: Boolean,
): Int {
    // Opposite facing subtracts and same facing adds: source 90 and dest 270 give (90 − 270 + 360)
    // % 360 = 180 when opposite and (90 + 270) % 360 = 0 otherwise. The added 360 keeps results
    // non-negative for inputs in 0..359.
    val result = if (isOppositeFacing) {
        (sourceRotationDegrees - destRotationDegrees + 360) % 360
    } else {
        (sourceRotationDegrees + destRotationDegrees) % 360
    }
    // The message is built only when CameraLog reports level 2 as enabled for the normalized tag.
    if (CameraLog.isLevelEnabled(2, CameraLog.normalizeTag("CameraOrientationUtil"))) {
        CameraLog.log(
            "CameraOrientationUtil", "getRelativeImageRotation: " +
                "destRotationDegrees=$destRotationDegrees, " +
                "sourceRotationDegrees=$sourceRotationDegrees, " +
                "isOppositeFacing=$isOppositeFacing, " +
                "result=$result",
        )
    }
    return result
}

// A color counts as light when its relative luminance (CIE Y) is above 50.
fun Int.isLightColor(): Boolean {
    // A color int of 0 returns false at once. Alpha is never read: white gives Y 100 and counts as
    // light, and gray 128 gives about 21.6 and does not.
    if (this != 0) {
        // The array is created and stored in ColorBlend.xyzBuffer on first use, so later calls
        // reuse it instead of allocating.
        val buffer = ColorBlend.xyzBuffer
        var xyz = buffer.get() as DoubleArray?
        if (xyz == null) {
            xyz = DoubleArray(3)
            buffer.set(xyz)
        }
        val red = Color.red(this)
        val green = Color.green(this)
        val blue = Color.blue(this)
        if (xyz.size != 3) {
            throw IllegalArgumentException("outXyz must have a length of 3.")
        }
        var sr = red / 255.0
        // Each channel goes through the inverse sRGB transfer curve: values below 0.04045 scale
        // linearly, and the rest use the 2.4 power.
        sr = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
        var sg = green / 255.0
        sg = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
        var sb = blue / 255.0
        sb = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
        xyz[0] = (0.1805 * sb + (0.3576 * sg + 0.4124 * sr)) * 100.0
        xyz[1] = (0.0722 * sb + (0.7152 * sg + 0.2126 * sr)) * 100.0
        xyz[2] = (sb * 0.9505 + (sg * 0.1192 + sr * 0.0193)) * 100.0
        // Only xyz[1], Y on a 0–100 scale, decides the result, so dividing by 100 and comparing
        // with 0.5 tests Y > 50.
        if (xyz[1] / 100.0 > 0.5) {
            return true
        }
    }
    return false
}

fun PagerState.isReverseLayout(delta: Float): Boolean {
    val reverseLayout = layoutInfo.reverseLayout
    // When p() is true the sign of -delta is used, otherwise the sign of scrollPosition, and zero
    // counts as not positive. The result is true exactly when that sign matches reverseLayout.
    val isPositive = (if (p()) -delta else scrollPosition) > 0.0f
    return isPositive && reverseLayout || !isPositive && !reverseLayout
}

/**
 * Composites [bgColor], with its alpha scaled by [fgAlpha], and [fgColor].
 */
fun blendAlpha(
    fgAlpha: Float,
    fgColor: Int,
    bgColor: Int,
): Int {
    // A background alpha of 200 with fgAlpha 0.5 becomes 100 (Math.round of 100.0) before
    // ColorBlend.composite combines it with fgColor.
    return ColorBlend.composite(
        ColorBlend.setAlpha(
            bgColor,
            Math.round(Color.alpha(bgColor) * fgAlpha),
        ),
        fgColor
    )
}
