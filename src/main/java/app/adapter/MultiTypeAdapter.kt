/*
 * Bundles many unrelated callback roles into one class: each constructor records an integer role
 * in type and an object in delegate, and most methods cast delegate to whatever that role works
 * on, so calling a method that does not fit the stored delegate fails with a cast error. The roles
 * range from recycler edge measurement, content-info building, cache and future callbacks,
 * data-binding listeners and bottom-sheet insets to text offset mapping, reflective window-layout
 * registration, job id allocation and billing product checks. The largest piece is a bitmap
 * search: averageSpan feeds measureBlackRunPair, which calls measureBlackRun twice, and
 * findAlignment scans rows of the same BitGrid delegate for a three-run pattern. type and delegate
 * are the only state, and setProductList is the one method that replaces delegate after
 * construction.
 */
package app.adapter

import android.app.Activity
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.widget.TextView

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.core.impl.Observable.Observer
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.D_2
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.F_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.work.impl.WorkDatabase

import billing.DetailsResult
import billing.Product

import binding.MeasurementEntryBinding
import binding.MeasurementEntryBindingImpl
import binding.MeasurementInputBinding
import binding.MeasurementInputBindingImpl

import bitmatrix.BitGrid

import bottomsheet.EdgeToEdgeCallback
import bottomsheet.SheetDialog

import arrays.ArrayUtils

import collectionutil.ErrorHelpers

import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.zxing.NotFoundException
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository

import compat.ContentInfoHelper

import futures.FutureCallback

import imagecache.CacheEntry
import imagecache.CacheKey
import imagecache.MemoryCacheStore

import pool.PlatformPool
import poolcompat.CompatPool

import qrdetect.AlignmentPattern
import qrdetect.AlignmentPatternFinder
import qrdetect.FinderPoint

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks

import recycler.BoundsCallback
import recycler.ChildLayoutParams
import recycler.LayoutManager

import social.DialogCompleteListener
import com.facebook.internal.NativeProtocol as ProtocolIntents

import sqlite.DatabaseOpenHelper

import support.CommonUtils

import units.Density

import util.ValueConsumer

import weakcache.WeakCacheStore

import workprefs.Preference

import java.lang.reflect.Proxy
import java.util.Arrays

import kotlinx.coroutines.CompletableDeferred as e0_2

/**
 * Implements several unrelated callbacks; [type] tells which role an instance plays
 * and [delegate] holds the object that role works on.
 */
class MultiTypeAdapter : MemoryCacheStore, FutureCallback<Any?>, androidx.databinding.InverseBindingListener, BoundsCallback,
    DialogCompleteListener, OnApplyWindowInsetsListener, Observer<Any?>, androidx.compose.animation.core.m_2,
    androidx.compose.foundation.gestures.snapping.b_2, Shape, OffsetMapping, androidx.core.view.c_2 {
    /**
     * Only onChange reads this value, to choose between its two bindings; every other method casts
     * delegate whatever the role number is.
     */
    @JvmField
    val type: Int

    /**
     * Mutable so setProductList can swap in its result; the other constructors set it once.
     */
    @JvmField
    var delegate: Any? = null

    /** The flag is accepted but not used. */
    constructor(type: Int, flag: Boolean) {
        // delegate stays null here, so any method that casts delegate to a non-null type fails
        // until something assigns it.
        this.type = type
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    constructor(deviceRepository: DeviceRepository) {
        this.type = 17
        delegate = deviceRepository
    }

    constructor(openHelper: DatabaseOpenHelper) {
        this.type = 28
        delegate = openHelper
    }

    /**
     * On Android 11 (API 30) and later the view is wrapped in one class and also stored on a field
     * of that wrapper; older versions use the other wrapper.
     */
    constructor(view: View) {
        this.type = 27
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = F_2(view)
            controller.b = view
            delegate = controller
        } else {
            delegate = D_2(view)
        }
    }

    constructor(type: Int) {
        this.type = type
        // 21 gives a vector with room for 16 entries and 25 a pool of size 20 chosen by SDK level;
        // every other value falls through to the camera quirk lookup.
        when (type) {
            21 -> delegate = androidx.compose.runtime.collection.MutableVector<Any?>(
                16)
            25 -> delegate = if (Build.VERSION.SDK_INT >= 28) PlatformPool(20) else CompatPool(20)
            else -> {
                val quirk = DeviceQuirks.get(ExtraCroppingQuirk::class.java)
                delegate = quirk
            }
        }
    }

    /**
     * A null array yields an empty list with capacity 16; otherwise a copy of the values is
     * inserted at the list's current count, growing its backing array first if needed.
     */
    constructor(values: LongArray?) {
        this.type = 24
        val list: androidx.collection.z_2
        if (values != null) {
            val copy = Arrays.copyOf(values, values.size)
            list = androidx.collection.z_2(copy.size)
            val start = list.b
            if (start < 0) {
                ErrorHelpers.throwIndexOutOfBounds("")
                throw NullPointerException()
            }
            if (copy.size != 0) {
                val end = copy.size + start
                val content = list.a
                // Growth takes the larger of the needed end and 1.5 times the old length: with
                // length 4, an end of 10 gives 10, while an end of 5 gives 6.
                if (content.size < end) {
                    list.a = Arrays.copyOf(content, Math.max(end, content.size * 3 / 2))
                }
                val target = list.a
                val currentSize = list.b
                if (start != currentSize) {
                    // Move the existing tail behind the inserted range.
                    ArrayUtils.copyInto(target, target, copy.size + start, start, currentSize)
                }
                // The copied values fill the slots from start onward, and the count then rises by
                // the number inserted.
                ArrayUtils.copyInto(copy, target, start, 0, copy.size)
                list.b += copy.size
            }
        } else {
            list = androidx.collection.z_2(16)
        }
        delegate = list
    }

    constructor(data: ClipData, source: Int) {
        this.type = 26
        // setLinkUri, setFlags, setExtras and build all cast delegate to ContentInfo.Builder, so
        // they only work on instances made by this constructor.
        delegate = ContentInfoHelper.newBuilder(data, source)
    }

    override fun parentEndEdge(): Int {
        val layoutManager = delegate as LayoutManager
        // Height minus bottom padding: a height of 800 with 16 padding gives an end edge of 784.
        return layoutManager.height - layoutManager.getPaddingBottom()
    }

    override fun childAt(index: Int): View {
        return (delegate as LayoutManager).getChildAt(index)!!
    }

    override suspend fun approachAnimation(
        scope: ScrollScope,
        offset: Float,
        velocity: Float,
        onRemainingDistanceUpdated: (Float) -> Unit,
    ) = run {
        // The animation starts at 0 with the fling velocity; the target keeps the size of offset
        // but takes the sign of velocity, so offset -120 with velocity 300 aims at +120.
        val animationState = androidx.compose.animation.core.AnimationState(0.0f, velocity)
        val abs = Math.abs(offset)
        androidx.compose.foundation.gestures.snapping.d_2.c(scope, Math.signum(velocity) * abs, offset,
            animationState, delegate as AnimationSpec<Float>, onRemainingDistanceUpdated)
    }

    override fun childEndEdge(view: View): Int {
        val layoutParams = view.layoutParams as ChildLayoutParams
        delegate as LayoutManager
        // Bottom plus bottom decoration plus bottom margin: bottom 200, decoration 4 and margin 8
        // give 212.
        return view.bottom + (delegate as LayoutManager).getBottomDecorationHeight(view) + layoutParams.bottomMargin
    }

    /**
     * size, remove, get(key), clear and trimToSize report an empty store and change nothing; only
     * set does work, handing each entry to the weak store in delegate.
     */
    override fun size(): Long {
        return 0L
    }

    override fun onComplete(
        bundle: Bundle?,
        facebookException: FacebookException?,
    ) {
        val activity: Activity = (delegate as FacebookDialogFragment).activity!!
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, so a call without an exception
        // reports success; the activity finishes in both cases.
        activity.setResult(if (facebookException == null) -1 else 0,
            ProtocolIntents.createProtocolResultIntent(activity.intent, bundle, facebookException))
        activity.finish()
    }

    override fun build(): androidx.core.view.ContentInfoCompat {
        val contentInfo = androidx.core.view.ContentInfoCompat.toContentInfoCompat(
                (delegate as ContentInfo.Builder).build())
        return contentInfo
    }

    override fun remove(key: CacheKey): Boolean {
        return false
    }

    override fun clear() {
    }

    override fun get(key: CacheKey): CacheEntry? {
        return null
    }

    override fun setLinkUri(linkUri: Uri?) {
        val builder: ContentInfo.Builder = delegate as ContentInfo.Builder
        ContentInfoHelper.setLinkUri(builder, linkUri)
    }

    override fun trimToSize(size: Long) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNewData(value: Any?) {
        val consumer = delegate as ValueConsumer<Any?>
        consumer.accept(value)
    }

    /**
     * The index is ignored: every position gets the same animation spec.
     */
    override fun get(index: Int): androidx.compose.animation.core.FloatAnimationSpec {
        return delegate as androidx.compose.animation.core.FloatAnimationSpec
    }

    /**
     * Undoes originalToTransformed using three bounds read from delegate. With bounds 3, 6 and 9:
     * indices 0–2 stay, 3–5 drop by 1, 6–10 drop by 2, and anything above 10 clamps to 9, so 4
     * maps to 3, 8 to 6 and 12 to 9.
     */
    override fun transformedToOriginal(i: Int): Int {
        val state = delegate as androidx.compose.material3.z_2
        return if (i <= state.A - 1) {
            i
        } else if (i <= state.B - 1) {
            i - 1
        } else {
            val last = state.C
            if (i <= last + 1) {
                i - 2
            } else {
                last
            }
        }
    }

    override fun setFlags(flags: Int) {
        val builder: ContentInfo.Builder = delegate as ContentInfo.Builder
        ContentInfoHelper.setFlags(builder, flags)
    }

    override fun set(key: CacheKey, image: coil3.Image, extras: Map<String, Any>, size: Long) {
        (delegate as WeakCacheStore)
            .set(key, image, extras, size)
    }

    override fun createOutline(
        size: androidx.compose.ui.geometry.Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // Size, layout direction and density are ignored; the outline is the stored path as given.
        return Outline.Generic(delegate as androidx.compose.ui.graphics.Path)
    }

    fun averageSpan(pattern: FinderPoint, otherPattern: FinderPoint): Float {
        val fromX = pattern.x.toInt()
        val fromY = pattern.y.toInt()
        val toX = otherPattern.x.toInt()
        val toY = otherPattern.y.toInt()
        // Runs are measured from each point toward the other; a NaN run means no complete pattern
        // was crossed that way.
        val forwardRun = measureBlackRunPair(fromX, fromY, toX, toY)
        val backwardRun = measureBlackRunPair(otherPattern.x.toInt(), toY, pattern.x.toInt(), fromY)
        // Each run is divided by 7 and two runs by 14, giving their mean over 7: runs of 70 and 84
        // give 154 / 14 = 11, and if one is NaN the other alone gives 70 / 7 = 10.
        return if (forwardRun.isNaN()) {
            backwardRun / 7.0f
        } else if (backwardRun.isNaN()) {
            forwardRun / 7.0f
        } else {
            (forwardRun + backwardRun) / 14.0f
        }
    }

    fun addWindowLayoutListener(
        component: Any,
        consumerType: kotlin.reflect.KClass<*>,
        activity: Activity,
        consumer: (Any?) -> Unit,
    ): androidx.window.core.e_2 {
        // The argument array holds the activity and the proxy, in the order of the reflected
        // addWindowLayoutInfoListener signature.
        val args = arrayOfNulls<Any?>(2)
        args[0] = activity
        val handler = androidx.window.core.d_2(consumerType, consumer)
        val interfaces = arrayOf(getConsumerClass())
        // The proxy implements the Consumer interface loaded through the ClassLoader in delegate,
        // and the handler built from consumerType and consumer receives its calls.
        val proxy = Proxy.newProxyInstance(delegate as ClassLoader, interfaces, handler)
        args[1] = proxy
        component.javaClass.getMethod("addWindowLayoutInfoListener", Activity::class.java,
            getConsumerClass()).invoke(component, *args)
        // The returned object keeps the remove method, the component and the same proxy, which is
        // the one instance that removeWindowLayoutInfoListener can match.
        val removeMethod = component.javaClass.getMethod("removeWindowLayoutInfoListener", getConsumerClass())
        return androidx.window.core.e_2(removeMethod, component, proxy)
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val dialog = delegate as SheetDialog
        val previousCallback = dialog.edgeToEdgeCallback
        // The old callback is removed before the new one is built, so each insets pass leaves one
        // edge-to-edge callback on the behavior rather than piling them up.
        if (previousCallback != null) {
            dialog.behavior.removeBottomSheetCallback(previousCallback)
        }
        val newCallback = EdgeToEdgeCallback(dialog.bottomSheet, insets)
        dialog.edgeToEdgeCallback = newCallback
        newCallback.setWindow(dialog.window)
        val bottomSheetBehavior: BottomSheetBehavior<*> = dialog.behavior
        val callback = dialog.edgeToEdgeCallback
        val callbacks = bottomSheetBehavior
        if (callback != null) {
            callbacks.addBottomSheetCallback(callback)
        }
        // The insets go back unchanged, so views further down still receive them.
        return insets
    }

    override fun childStartEdge(view: View): Int {
        val layoutParams = view.layoutParams as ChildLayoutParams
        delegate as LayoutManager
        // Top minus top decoration minus top margin: top 100, decoration 4 and margin 8 give 88.
        return view.top - (delegate as LayoutManager).getTopDecorationHeight(view) - layoutParams.topMargin
    }

    override fun onError(error: Throwable) {
        // Errors are only logged; nothing is passed on to the consumer in delegate.
        CommonUtils.logError("ObserverToConsumerAdapter", "Unexpected error in Observable", error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(th: Throwable) {
        (delegate as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>).setException(th)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        // If set throws, the throwable is routed to setException, so the future still completes.
        val completer = delegate as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
        try {
            completer.set(result)
        } catch (th: Throwable) {
            completer.setException(th)
        }
    }

    override fun originalToTransformed(i: Int): Int {
        // Shifts indices up by 0, 1 or 2 across the same three bounds. With bounds 3, 6 and 9: 2
        // stays 2, 4 becomes 5, 7 becomes 9, and anything above 9 clamps to 11.
        val state = delegate as androidx.compose.material3.z_2
        return if (i < state.A) {
            i
        } else if (i < state.B) {
            i + 1
        } else {
            val last = state.C
            if (i > last) {
                last + 2
            } else {
                i + 2
            }
        }
    }

    @Throws(NotFoundException::class)
    fun findAlignment(moduleSize: Float, allowanceFactor: Float, estimatedX: Int, estimatedY: Int): AlignmentPattern {
        // The search box spans allowanceFactor × moduleSize on each side of the estimate, clipped
        // to the image. With moduleSize 4, factor 4, estimatedX 10 and width 100: allowance 16,
        // leftX 0, width min(99, 26) − 0 = 26, above the minimum 12.
        val allowance = (allowanceFactor * moduleSize).toInt()
        val leftX = Math.max(0, estimatedX - allowance)
        val image = delegate as BitGrid
        val areaWidth = Math.min(image.width - 1, estimatedX + allowance) - leftX
        val minimumSize = 3.0f * moduleSize
        if (areaWidth < minimumSize) {
            throw NotFoundException.getNotFoundInstance()
        }
        val topY = Math.max(0, estimatedY - allowance)
        val areaHeight = Math.min(image.height - 1, estimatedY + allowance) - topY
        if (areaHeight < minimumSize) {
            throw NotFoundException.getNotFoundInstance()
        }
        val finder = AlignmentPatternFinder(delegate as BitGrid, leftX, topY, areaWidth, areaHeight, moduleSize)
        val startX = finder.startX
        val maxX = finder.width + startX
        val height = finder.height
        val middleY = height / 2 + finder.startY
        val stateCount = IntArray(3)

        for (row in 0 until height) {
            // Scan rows alternately below and above the middle row.
            val y = (if ((row and 1) == 0) (row + 1) / 2 else -((row + 1) / 2)) + middleY

            stateCount[0] = 0
            stateCount[1] = 0
            stateCount[2] = 0

            // Unset pixels at the start of the row are skipped, so counting begins on the first
            // set pixel.
            var x = startX
            var bits: BitGrid
            while (true) {
                bits = finder.image
                if (x >= maxX || bits.get(x, y)) {
                    break
                }
                x++
            }

            // States 0 and 2 count unset pixels and state 1 counts set ones; a set pixel in state
            // 2 closes a run triple, which is tested and then shifted so the trailing count
            // becomes the leading one and the new pixel starts state 1.
            var currentState = 0
            while (x < maxX) {
                if (bits.get(x, y)) {
                    if (currentState == 1) {
                        stateCount[1]++
                    } else if (currentState == 2) {
                        if (finder.matchesCrossRatio(stateCount)) {
                            val confirmed = finder.confirmCandidate(stateCount, y, x)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        stateCount[0] = stateCount[2]
                        stateCount[1] = 1
                        stateCount[2] = 0
                        currentState = 1
                    } else {
                        currentState++
                        stateCount[currentState]++
                    }
                } else {
                    if (currentState == 1) {
                        currentState++
                    }
                    stateCount[currentState]++
                }
                x++
            }

            // A triple still open at the row end is tested too, with maxX as its end position.
            if (finder.matchesCrossRatio(stateCount)) {
                val confirmed = finder.confirmCandidate(stateCount, y, maxX)
                if (confirmed != null) {
                    return confirmed
                }
            }
        }

        // When no row confirmed a candidate, the finder's first stored center is returned, or
        // NotFoundException is thrown if it holds none.
        val candidates = finder.possibleCenters
        if (candidates.isEmpty()) {
            throw NotFoundException.getNotFoundInstance()
        }
        return candidates[0]
    }

    fun nextJobSchedulerId(maxId: Int): Int {
        var result: Int
        // The lock is the class object, so calls from every instance are serialized, not just
        // calls on one adapter.
        synchronized(MultiTypeAdapter::class.java) {
            val workDatabase = delegate as WorkDatabase
            workDatabase.beginTransaction()
            val currentId = try {
                val storedId = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id")
                val id = storedId?.toInt() ?: 0
                // A missing value reads as 0, and the stored next value wraps from Int.MAX_VALUE
                // to 0 instead of overflowing.
                val nextId = if (id == Int.MAX_VALUE) 0 else id + 1
                workDatabase.preferenceDao().insertPreference(Preference("next_job_scheduler_id", nextId.toLong()))
                workDatabase.setTransactionSuccessful()
                id
            } finally {
                workDatabase.endTransaction()
            }
            result = 0
            // With maxId 100, a stored 42 returns 42 and leaves 43; a stored 101 stores 102, then
            // 1 is written outside the transaction and 0 is returned.
            if (currentId >= 0 && currentId <= maxId) {
                result = currentId
            } else {
                (delegate as WorkDatabase).preferenceDao().insertPreference(Preference("next_job_scheduler_id", 1L))
            }
        }
        return result
    }

    fun completeDeferred(detailsResult: DetailsResult?) {
        val deferred: e0_2<DetailsResult> = delegate as e0_2<DetailsResult>
        // A null result throws at the !! and leaves the deferred incomplete.
        deferred.complete(detailsResult!!)
    }

    override fun setExtras(extras: Bundle?) {
        val builder: ContentInfo.Builder = delegate as ContentInfo.Builder
        ContentInfoHelper.setExtras(builder, extras)
    }

    override fun onChange() {
        // Role 10 copies the range input into commentText; every other role copies the entry's
        // input text into rangeText. postValue lets either path run off the main thread.
        if (type == 10) {
            val binding: MeasurementInputBinding = delegate as MeasurementInputBindingImpl
            val query = (binding.rangeInput as TextView).text.toString()
            val viewModel: MeasurementViewModel? = binding.viewModel
            if (viewModel != null) {
                val liveData = viewModel.commentText
                if (liveData != null) {
                    liveData.postValue(query)
                }
            }

            return
        }

        val binding: MeasurementEntryBinding = delegate as MeasurementEntryBindingImpl
        val query = binding.inputText.text.toString()
        val viewModel: MeasurementViewModel? = binding.viewModel
        if (viewModel != null) {
            val liveData = viewModel.rangeText
            if (liveData != null) {
                liveData.postValue(query)
            }
        }
    }

    override fun parentStartEdge(): Int {
        return (delegate as LayoutManager).getPaddingTop()
    }

    fun setProductList(productList: ArrayList<Product>) {
        if (productList.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<String?>()
        for (product in productList) {
            // play_pass_subs products are left out of the type check, so they may be mixed with
            // any single other type: subs with inapp throws, play_pass_subs with inapp passes.
            if ("play_pass_subs" != product.zzb()) {
                productTypes.add(product.zzb())
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        // After this call delegate holds the built list, replacing whatever role object it held
        // before.
        delegate = zzco.zzk(productList)
    }

    /** Walks from one point towards another and measures a black-white-black run. */
    fun measureBlackRun(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        // When the line is steeper than 45 degrees the axes are swapped, so x always steps one
        // pixel per iteration: from (0,0) to (3,10) the loop walks 0..10 along the original y.
        val steep = Math.abs(toY - fromY) > Math.abs(toX - fromX)
        val startX: Int
        val endX: Int
        val startY: Int
        val endY: Int
        if (steep) {
            startX = fromY
            endX = toY
            startY = fromX
            endY = toX
        } else {
            startX = fromX
            endX = toX
            startY = fromY
            endY = toY
        }
        val dx = Math.abs(endX - startX)
        val dy = Math.abs(endY - startY)
        // Starting the error at −dx/2 makes y step at the midpoint of each span, the usual
        // Bresenham rounding.
        var error = -dx / 2
        val xStep = if (startX < endX) {
            1
        } else {
            -1
        }
        val yStep = if (startY < endY) {
            1
        } else {
            -1
        }
        // xLimit is one past the end so that the end pixel itself is examined.
        val xLimit = endX + xStep
        var y = startY
        var state = 0
        var x = startX
        while (x != xLimit) {
            val realX = if (steep) y else x
            val realY = if (steep) x else y
            // State 0 ends at the first unset pixel and state 1 at the next set pixel; an unset
            // pixel while in state 2 returns the distance from the start.
            if ((state == 1) == (delegate as BitGrid).get(realX, realY)) {
                if (state == 2) {
                    return CommonUtils.distance(x, y, startX, startY)
                }
                state++
            }

            error += dy
            if (error > 0) {
                // Reaching endY while another y step is due stops the walk early, before the x
                // limit.
                if (y == endY) {
                    break
                }

                y += yStep
                error -= dx
            }

            x += xStep
        }

        // A walk that finishes inside state 2 counts up to one past the end point; a walk that
        // stops in any other state returns NaN.
        return if (state == 2) {
            CommonUtils.distance(xLimit, endY, startX, startY)
        } else {
            Float.NaN
        }
    }

    /** Measures the run towards a point and the mirrored run away from it, clipped to the image. */
    fun measureBlackRunPair(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        val firstRun = measureBlackRun(fromX, fromY, toX, toY)
        // The second target mirrors the first through the start point, scaled back along both axes
        // when it leaves the image. From (10,10) toward (40,20): the mirror x is −20, so scaleX =
        // 10/30, x clips to 0, y = 10 − 10·(1/3) truncates to 6, and the second run goes to (0,
        // 6).
        var otherToX = fromX - (toX - fromX)
        val image = delegate as BitGrid
        var otherToY = 0
        val scaleX: Float

        if (otherToX < 0) {
            scaleX = fromX.toFloat() / (fromX - otherToX)
            otherToX = 0
        } else {
            val width = image.width
            if (otherToX >= width) {
                scaleX = (width - 1 - fromX).toFloat() / (otherToX - fromX)
                otherToX = width - 1
            } else {
                scaleX = 1.0f
            }
        }

        val fromYFloat = fromY.toFloat()
        val projectedY = (fromYFloat - (toY - fromY) * scaleX).toInt()
        val scaleY: Float

        if (projectedY < 0) {
            // Here the y target stays 0 and only the x target is scaled back by scaleY.
            scaleY = fromYFloat / (fromY - projectedY)
        } else {
            val height = image.height
            if (projectedY >= height) {
                scaleY = (height - 1 - fromY).toFloat() / (projectedY - fromY)
                otherToY = height - 1
            } else {
                otherToY = projectedY
                scaleY = 1.0f
            }
        }

        // 1 is subtracted because both runs start from the same pixel.
        return measureBlackRun(fromX, fromY, ((otherToX - fromX) * scaleY + fromX).toInt(), otherToY) + firstRun - 1.0f
    }

    @Throws(ClassNotFoundException::class)
    fun getConsumerClass(): Class<*> {
        // Throws ClassNotFoundException when the ClassLoader in delegate cannot supply
        // java.util.function.Consumer; addWindowLayoutListener relies on this class for its proxy
        // and both reflective lookups.
        val cls = (delegate as ClassLoader).loadClass("java.util.function.Consumer")
        return cls
    }
}
