/*
 * Bundles many unrelated helpers into one class. The integer kind picks the role, and the two
 * untyped slots first and second hold that role's state, which every method casts back on each
 * call. The secondary constructors fill the slots for each role: a strong image cache backed by an
 * LRU store that overflows to a weak cache, holder animation records, child-bounds checks, camera
 * capture session calls, billing flow parameters and billing logging, transport backend lookup,
 * surface-processing callbacks and constraint set XML parsing. A method only works on an instance
 * built for its role; on any other kind it fails at the casts. onSuccess, onFailure and toString
 * branch on kind themselves.
 */
package app.dispatch

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.os.BaseBundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.util.Xml
import android.view.View

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.camera.core.ProcessingException
import androidx.cardview.widget.CardView
import androidx.collection.SimpleArrayMap
import androidx.preference.Preference
import androidx.preference.PreferenceGroup

import billing.BillingHandler
import billing.FlowParams
import billing.ProductParams
import billing.ProductParamsValidator
import billing.UpdateParams
import billing.UpdateRequest

import checks.StateChecks

import com.fenvinia.sensor.ui.screen.home.HomeFallback
import com.facebook.o_2
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkd
import com.google.android.gms.internal.play_billing.zzku
import com.google.android.gms.internal.play_billing.zzli
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.internal.play_billing.zzlq
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import common.ItemInfo
import common.WeakCache

import constraint.ConstraintEntry
import constraint.ConstraintSetData
import constraint.CustomAttributes

import convert.PayloadTransformer

import core.StringHelper
import core.SurfaceResult

import destination.Destinations

import drawer.DrawerHost

import encoding.EncodingName

import font.CallbackExecutor
import font.FailureTask
import font.FontResult

import fontcallback.FontCallback

import futures.KindedRunnable
import futures.ResultCallback

import logging.CameraLog

import memorycache.CacheEntry
import memorycache.CacheKey
import memorycache.CachedValue
import memorycache.LruStore
import memorycache.StrongCache

import naming.TargetNames

import nav.Destination
import nav.DestinationGraph

import prefs.PreferenceActionListener
import prefs.PreferenceListAdapter

import preview.SurfaceListener
import preview.TextureViewHost

import processing.DualFrameProcessor
import processing.FrameProcessor
import processing.OutConfig
import processing.OutputSurface

import quirk.QuirkRegistry

import recycler.BoundFlags
import recycler.BoundsCallback
import recycler.HolderRecord
import recycler.ItemHolder

import solver.SolverRow

import transport.RuntimeHolder

import util.NavGraphs
import util.RefreshTask

import work.TaskTracker

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CancellationException

import org.xmlpull.v1.XmlPullParserException

/**
 * Multi-purpose helper: [kind] selects the role of an instance and
 * decides what [first] and [second] hold.
 */
open class TaggedDispatcher(
    @JvmField val kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?

): OnCompleteListener<Any?>,
    StrongCache, BillingHandler, PreferenceActionListener,
    ResultCallback<Any?>{

    /**
     * Leaves both slots null; they can be assigned later through the public mutable fields.
     */
    constructor(kind: Int, flag: Boolean): this(kind, null, null)

    /**
     * The argument order is swapped relative to the primary constructor: target lands in second
     * and first stays null.
     */
    constructor(target: Any?, kind: Int): this(kind, null, target)

    /**
     * payload goes to first and target to second, again in reverse of the parameter order.
     */
    constructor(target: Any?, kind: Int, payload: Any?, flag: Boolean): this(kind, payload, target)

    /**
     * Kind 8 keeps the context itself in first with second null, which is the state createBackend
     * starts from before it fills second. Every other kind gets an empty list in first and the
     * application context in second.
     */
    constructor(context: Context, kind: Int): this(kind, null, null) {
        when (kind) {
            8 -> {
                second = null
                first = context
            }
            else -> {
                // Holding the application context keeps this instance from retaining a
                // shorter-lived context.
                first = ArrayList<Any?>()
                second = context.applicationContext
            }
        }
    }

    /**
     * Kind 11 is the billing logger. first holds the passed value, which logBillingEvent,
     * logBillingStats and logBillingResult attach to every record they build, and second holds the
     * transport wrapper.
     */
    constructor(context: Context, zzku1: zzku): this(11, null, null) {
        val transport = BillingTransport(1)
        try {
            // Any failure while starting the runtime or creating the transport is caught below and
            // only marks the wrapper disabled, so a failure here does not escape the constructor.
            RuntimeHolder.init(context)
            transport.transport = RuntimeHolder.instance().factoryFor(Destinations.legacy)
                .create("PLAY_BILLING_LIBRARY", EncodingName("proto"), PayloadTransformer(7))
        } catch (e: Throwable) {
            transport.disabled = true
        }
        // The slots are assigned after the try, so second holds a wrapper whether it is working or
        // disabled.
        second = transport
        first = zzku1
    }

    /**
     * Kind 13: first holds the set of top-level destination ids read by isDestinationInBackStack,
     * and second holds the drawer host.
     */
    constructor(
        topLevelIds: HashSet<*>,
        drawerHost: DrawerHost?,
        fallback: HomeFallback?
    ) : this(13, topLevelIds, drawerHost)

    /**
     * Kind 28 keeps a capture session and the handler that captureBurstRequests and
     * setRepeatingBurst pass along with every request.
     */
    constructor(
        session: CameraCaptureSession,
        compat: Handler
    ) : this(28, session, compat)

    /**
     * Kind 0: first holds the registered quirk of that type, or null when none is registered, and
     * second holds the camera id.
     */
    constructor(cameraId: String) : this(
        0,
        QuirkRegistry.quirks.get(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?,
        CameraIdHolder(cameraId, 0)
    )

    /**
     * Kind 6 is the strong image cache. The LRU store needs this instance as its owner, and this
     * cannot be referenced in the delegation arguments, so the store is created in the body
     * instead.
     */
    constructor(
        maxSize: Long,
        weakCache: WeakCache
    ) : this(6, weakCache, null) {
        second = LruStore(maxSize, this)
    }

    /**
     * Kind 20: the bounds callback goes to first and one reusable BoundFlags goes to second.
     * findViewHolderForPosition and isViewWithinBounds overwrite its fields on every check, so
     * calls on the same instance must not interleave.
     */
    constructor(callback: BoundsCallback) : this(20, callback, BoundFlags().also { it.boundFlags = 0 })

    /**
     * Kind 29: an empty map in first and the handler in second.
     */
    constructor(handler: Handler) : this(29, HashMap<Any?, Any?>(), handler)

    /**
     * Kind 21 gets the holder record map and the changed-holder array, kind 24 gets two
     * rectangles, and any other kind gets two sparse int arrays.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            21 -> {
                // Maps each holder to its record; addPostInfo, popInfo, clearVisibilityFlag and
                // removeHolder all read or change it.
                first = SimpleArrayMap<ItemHolder, HolderRecord>(0)
                // Long-keyed holders, which removeHolder scans by identity.
                second = androidx.collection.LongSparseArray<ItemHolder>()
            }
            24 -> {
                first = Rect()
                second = Rect()
            }
            else -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
        }
    }

    companion object {
        @JvmStatic
        fun countVisibleChunks(width: Int, chunk: Int): Int {
            var row = 0
            var chunkCount = 0
            for (i in 0 until width) {
                row++
                if (row == chunk) {
                    chunkCount++
                    row = 0
                } else if (row > chunk) {
                    chunkCount++
                    row = 1
                }
            }
            return if (row + 1 > chunk) chunkCount + 1 else chunkCount
        }
    }

    /**
     * Reports the store's running total, which putEntry and removeEntry keep in step with the map.
     */
    override fun cacheSize(): Long {
        return (second as LruStore).currentSize()
    }

    fun addPostInfo(holder: ItemHolder, info: ItemInfo) {
        // Creates a pooled record on first use and sets bit 8, the POST flag that popInfo(holder,
        // 8) later clears and reads back.
        val records = first as SimpleArrayMap<ItemHolder, HolderRecord>
        var record: HolderRecord? = records.get(holder)
        if (record == null) {
            record = HolderRecord.obtain()
            records.put(holder, record)
        }
        record.postInfo = info
        record.state = record.state or 8
    }

    override fun putEntry(key: CacheKey, image: coil3.Image, extras: Map<String, Any>, size: Long) {
        with(second as LruStore){
            val maxSize = this.maxSize
            // The limit is inclusive: with maxSize 100, an entry of size 100 is stored and one of
            // size 101 skips the store.
            if (size <= maxSize) {
                // Store the new entry and add its size.
                val entry = CacheEntry(image, extras, size)
                val oldEntry = map.put(key, entry)
                val oldSize = currentSize()
                totalSize = sizeOf(key, entry) + oldSize

                // A replaced entry is subtracted again and reported as removed.
                if (oldEntry != null) {
                    totalSize = currentSize() - sizeOf(key, oldEntry)
                    entryRemoved(key, oldEntry, entry)
                }

                // Trimming comes after the total is updated, so the new entry's size is included.
                trimToSize(this.maxSize)
                // Returning here skips the weak-cache hand-off below, which only oversized entries
                // reach.
                return
            }

            // Too large for this cache: drop any entry with the same key.
            val oldEntry = map.remove(key)
            if (oldEntry != null) {
                totalSize = currentSize() - sizeOf(key, oldEntry)
                entryRemoved(key, oldEntry, null)
            }
        }
        // The oversized entry goes to the weak cache instead.
        (first as WeakCache).put(key, image, extras, size)
    }

    /**
     * True when any destination on the path from destination up through its parent graphs has an
     * id in the top-level set. A graph counts only when destination is that graph's start
     * destination, so a nested graph's id alone does not match its deeper children.
     */
    fun isDestinationInBackStack(destination: Destination): Boolean {
        return destination.hierarchy.any {
            (first as HashSet<*>).contains(it.info.id) &&
                (it !is DestinationGraph || destination.info.id == NavGraphs.findStartDestination(it).info.id)
        }
    }

    /**
     * Trimming to -1 asks for a total below zero, which empties the store.
     */
    override fun clear() {
        (second as LruStore).trimToSize(-1L)
    }

    /**
     * Returns a new value built from the stored image and extras, or null on a miss.
     */
    override fun snapshotOf(key: CacheKey): CachedValue? {
        val entry = (second as LruStore).map.get(key) as CacheEntry? ?: return null
        return CachedValue(entry.image, entry.extras)
    }

    /**
     * Expands the group to show all of its children, then re-posts the adapter's sync task.
     * Removing it first leaves at most one pending copy from this path, so repeated calls trigger
     * a single refresh.
     */
    override fun forceRelayout(preference: Preference) {
        (first as PreferenceGroup).initialExpandedChildrenCount = Int.MAX_VALUE
        val listener = second as PreferenceListAdapter
        val handler: Handler = listener.handler
        val runnable: RefreshTask = listener.syncRunnable
        handler.removeCallbacks(runnable)
        handler.post(runnable)
    }

    /**
     * Delegates eviction down to the given size to the store.
     */
    override fun trimTo(size: Long) {
        (second as LruStore).trimToSize(size)
    }

    /**
     * A hit lowers the running total and reports the removal with no replacement, as the oversized
     * branch of putEntry does. A missing key returns false and leaves the total unchanged.
     */
    override fun removeEntry(key: CacheKey): Boolean {
        val store = second as LruStore
        val oldEntry = store.map.remove(key)
        if (oldEntry != null) {
            with(store){
                totalSize = currentSize() - sizeOf(key, oldEntry)
                entryRemoved(key, oldEntry, null)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Validates the product list and the update request, then assembles the flow parameters.
     * Throws IllegalArgumentException when first holds no products or when the token rules below
     * are broken.
     */
    fun buildBillingFlowParams(): FlowParams {
        val productDetailsParamsList = first as ArrayList<*>?
        val isProductDetailsBilling = productDetailsParamsList != null && !productDetailsParamsList.isEmpty()
        if(!isProductDetailsBilling){
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        (first as ArrayList<ProductParams>).forEach(ProductParamsValidator())

        val result = FlowParams()
        // Set only when the first product's details JSON has a non-empty packageName. optString
        // returns an empty string for a missing key, so a missing key counts as no package name.
        result.hasPackageName = (isProductDetailsBilling
                && !(((first as ArrayList<*>)[0]) as ProductParams)
            .productDetails.json.optString("packageName").isEmpty())

        val updateRequest = second as UpdateRequest
        val purchaseToken = updateRequest.oldToken
        val hasToken = !(TextUtils.isEmpty(purchaseToken) && TextUtils.isEmpty(null))
        val noExternalId = TextUtils.isEmpty(null)
        if (hasToken && !noExternalId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) "
                    + "or original external transaction id, not both.")
        }
        // No external id is supplied here, so this throws exactly when the request disallows a
        // missing token and the old token is null or empty.
        if (!updateRequest.allowMissingToken && !hasToken && noExternalId) {
            throw IllegalArgumentException("Old SKU purchase information(token/id) "
                    + "or original external transaction id must be provided.")
        }
        val subParams = UpdateParams()
        subParams.purchaseToken = purchaseToken
        result.subscriptionUpdate = subParams

        // Product parameters are converted from the list in first; the fallback applies only to a
        // null list.
        result.extraParams = ArrayList<Any?>()
        val paramsList = first as ArrayList<*>?
        result.productParams = paramsList
            ?.let { zzco.zzk(it) } ?: zzco.zzl()
        return result
    }

    /**
     * Submits the burst on the stored session with the wrapped callback and the stored handler.
     * The returned int is the session's sequence id, and CameraAccessException propagates to the
     * caller.
     */
    @Throws(CameraAccessException::class)
    fun captureBurstRequests(
        list: ArrayList<CaptureRequest>,
        executor: java.util.concurrent.Executor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val wrapper = CaptureCallbackWrapper(executor, callback)
        return (first as CameraCaptureSession).captureBurst(
            list,
            wrapper,
            second as Handler
        )
    }

    // Returns the first child matching preferredFlags, else the last one matching acceptableFlags.
    fun findViewHolderForPosition(
        fromIndex: Int,
        toIndex: Int,
        preferredFlags: Int,
        acceptableFlags: Int
    ): View? {
        val callback = first as BoundsCallback
        val parentStart = callback.parentStartEdge()
        val parentEnd = callback.parentEndEdge()
        // The step lets the walk run downward when toIndex is below fromIndex. toIndex itself is
        // never visited, so equal indices return null at once.
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptableMatch: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = callback.childAt(index)
            val childStart = callback.childStartEdge(child)
            val childEnd = callback.childEndEdge(child)
            // The shared BoundFlags is refilled for every child before matches() reads it.
            val check = second as BoundFlags
            check.parentStart = parentStart
            check.parentEnd = parentEnd
            check.childStart = childStart
            check.childEnd = childEnd
            // A zero flag set turns that check off for the whole walk.
            if (preferredFlags != 0) {
                check.boundFlags = preferredFlags
                if (check.matches()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                check.boundFlags = acceptableFlags
                if (check.matches()) {
                    // Each later match overwrites the earlier one. Walking from 0 to 5 with
                    // acceptable children at 1 and 3 returns child 3.
                    acceptableMatch = child
                }
            }
            index += step
        }
        return acceptableMatch
    }

    /**
     * Returns a new factory for the transport name s, or null when no class is registered for it
     * or the class cannot be created. The name-to-class map is read from the discovery service's
     * metadata on the first call and cached in second, so later calls skip the package manager.
     */
    fun createBackend(s: String): CctBackendFactory? {
        // first holds the context, second the map of transport names to backend class names
        if (second as Map<*, *>? == null) {
            val context = first as Context
            var bundle: BaseBundle?
            try {
                val pm: PackageManager? = context.getPackageManager()
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    // Without GET_META_DATA, the returned metaData would be null.
                    val sInfo: ServiceInfo? = pm.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA
                    )
                    if (sInfo != null) {
                        bundle = sInfo.metaData
                    } else {
                        Log.w(
                            "BackendRegistry", "TransportBackendDiscovery has no service info."
                        )
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }

            val backends: Map<String, String>
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                // An empty map is cached as well, so a failed metadata read is not retried on
                // later calls.
                backends = Collections.emptyMap()
            } else {
                val map: MutableMap<String, String> = HashMap()
                for (key in bundle.keySet()) {
                    val value: Any? = bundle.get(key)
                    // Only string values under keys starting with backend: count. Each value lists
                    // transport names separated by commas, and each trimmed, non-empty name maps
                    // to the key minus the prefix. For example, key backend:x.Factory with value
                    // "a, b" maps both a and b to x.Factory.
                    if (value is String && key.startsWith("backend:")) {
                        val names: List<String> = value.split(",")
                        for (name in names) {
                            // Trimming every character up to ' ' strips spaces and control
                            // characters, as Java's String.trim does.
                            val trimmedName: String = name.trim { it <= ' ' }
                            if (!trimmedName.isEmpty())
                                // When two keys list the same name, whichever the key set yields
                                // last wins.
                                map.put(trimmedName, key.substring("backend:".length))
                        }
                    }
                }
                backends = map
            }
            second = backends
        }

        val className: String? = (second as Map<*, *>)[s] as String?
        if (className == null) {
            return null
        } else {
            try {
                // Requires a no-argument constructor. asSubclass rejects a class that is not a
                // factory with ClassCastException, which is not among the catches and propagates
                // to the caller.
                return Class.forName(className).asSubclass(
                    CctBackendFactory::class.java
                ).getDeclaredConstructor().newInstance()
            } catch (e: ClassNotFoundException) {
                Log.w(
                    "BackendRegistry",
                    "Class $className is not found.",
                    e
                )
            } catch (e: IllegalAccessException) {
                Log.w(
                    "BackendRegistry",
                    "Could not instantiate $className.",
                    e
                )
            } catch (e: InstantiationException) {
                Log.w(
                    "BackendRegistry",
                    "Could not instantiate $className.",
                    e
                )
            } catch (e: NoSuchMethodException) {
                Log.w(
                    "BackendRegistry",
                    "Could not instantiate $className",
                    e
                )
            } catch (e: InvocationTargetException) {
                Log.w(
                    "BackendRegistry",
                    "Could not instantiate $className",
                    e
                )
            }

            // Every caught reflective failure is logged and falls through to null.
            return null
        }
    }

    /**
     * Only fits the default kinds of the Int constructor, where first is a SparseIntArray.
     */
    fun clearSlots() = (first as SparseIntArray).clear()

    /**
     * Uses the fixed mask 24579 with the same shared BoundFlags as findViewHolderForPosition, so
     * the two must not run interleaved on one instance.
     */
    fun isViewWithinBounds(view: View): Boolean {
        val callback = first as BoundsCallback
        val parentStart = callback.parentStartEdge()
        val parentEnd = callback.parentEndEdge()
        val childStart = callback.childStartEdge(view)
        val childEnd = callback.childEndEdge(view)
        val check = second as BoundFlags
        check.parentStart = parentStart
        check.parentEnd = parentEnd
        check.childStart = childStart
        check.childEnd = childEnd
        check.boundFlags = 24579
        return check.matches()
    }

    /**
     * Drops the finished task's source from the tracker's pending set while holding tracker.lock.
     */
    override fun onComplete(task: Task<Any?>) {
        val tracker = first as TaskTracker
        val source = second as TaskCompletionSource<*>
        synchronized(tracker.lock) {
            tracker.pendingSources.remove(source)
        }
    }

    /**
     * Kinds 17 and 16 only log, with different tags. Any other kind treats a failure as a broken
     * state and rethrows it wrapped in IllegalStateException.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            17 -> {
                val outputSize = (first as OutConfig).target
                // A cancelled video capture surface is only logged at debug level.
                if (outputSize == 2 && t is CancellationException) {
                    CameraLog.debug(
                        "DualSurfaceProcessorNode",
                        "Downstream VideoCapture failed to provide Surface."
                    )
                } else {
                    CameraLog.warn(
                        "DualSurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + TargetNames.nameOf(
                            outputSize
                        ), t
                    )
                }
            }
            16 -> {
                val outputSize = (first as OutConfig).target
                // A cancelled video capture surface is only logged at debug level.
                if (outputSize == 2 && t is CancellationException) {
                    CameraLog.debug(
                        "SurfaceProcessorNode",
                        "Downstream VideoCapture failed to provide Surface."
                    )
                } else {
                    CameraLog.warn(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + TargetNames.nameOf(
                            outputSize
                        ), t
                    )
                }
            }
            else -> throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", t)
        }
    }

    /**
     * Kinds 17 and 16 hand the surface output to the processor reached through second, and log a
     * ProcessingException instead of throwing it. Any other kind takes the texture release path.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            17 -> {
                val output = o as OutputSurface
                try {
                    ((second as com.facebook.d_2).a as DualFrameProcessor)
                        .processDualOutput(output)
                } catch (e: ProcessingException) {
                    CameraLog.error(
                        "DualSurfaceProcessorNode",
                        "Failed to send SurfaceOutput to SurfaceProcessor.", e
                    )
                }
            }
            16 -> {
                val output = o as OutputSurface
                try {
                    ((second as o_2).A as FrameProcessor)
                        .processOutput(output)
                } catch (e: ProcessingException) {
                    CameraLog.error(
                        "SurfaceProcessorNode",
                        "Failed to send SurfaceOutput to SurfaceProcessor.", e
                    )
                }
            }
            else -> {
                // Per the message, result code 3 means the surface was provided twice; that case
                // fails the state check before the texture is released.
                StateChecks.checkState(
                    (o as SurfaceResult).code != 3,
                    "Unexpected result from SurfaceRequest. Surface was provided twice."
                )
                CameraLog.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                (first as SurfaceTexture).release()
                // After the release, the host's detached texture reference is cleared, so the host
                // no longer holds the released texture.
                val host: TextureViewHost = (second as SurfaceListener).owner
                if (host.detachedTexture != null) {
                    host.detachedTexture = null
                }
            }
        }
    }

    /**
     * Result code 0 delivers the payload to the callback through a kind-15 runnable. Any other
     * code goes to a failure task carrying that code. Both are handed to the stored executor.
     */
    fun dispatchResult(result: FontResult) {
        val resultCode = result.resultCode
        val executor = second as CallbackExecutor
        val callback = first as FontCallback
        if (resultCode == 0) {
            executor.execute(KindedRunnable(15, callback, result.payload))
            return
        }
        executor.execute(FailureTask(callback, resultCode, 0))
    }

    /**
     * Reads the id attribute of the current tag, parses the tags that follow into one
     * ConstraintSetData, stores it in the SparseArray in second under that id, and stops. Other
     * attributes are skipped, and if there is no id attribute nothing is parsed or stored.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = ConstraintSetData()
        val attributeCount = parser.attributeCount
        var i = 0
        while (i < attributeCount) {
            val attributeName: String? = parser.getAttributeName(i)
            val attributeValue: String? = parser.getAttributeValue(i)
            if (attributeName == null || attributeValue == null || "id" != attributeName) {
                i++
                continue
            }
            var identifier: Int
            // A value containing a slash is looked up as an id resource in this package, by the
            // part after the slash. Other values fall through to the numeric parse below.
            if (attributeValue.contains("/")) {
                val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                identifier = context.resources.getIdentifier(name, "id", context.packageName)
            } else {
                identifier = -1
            }
            if (identifier == -1) {
                if (attributeValue.length > 1) {
                    // Drops the first character and parses the rest as a number, so "#12" gives
                    // 12. A non-numeric remainder throws NumberFormatException, which is not
                    // caught here.
                    identifier = Integer.parseInt(attributeValue.substring(1))
                } else {
                    // identifier stays -1 and parsing still continues, so the set ends up stored
                    // under -1.
                    Log.e("ConstraintLayoutStates", "error in parsing id")
                }
            }
            try {
                // In XmlPullParser, event 1 is END_DOCUMENT, 0 is START_DOCUMENT, 2 is START_TAG
                // and 3 is END_TAG.
                var eventType = parser.eventType
                var entry: ConstraintEntry? = null
                while (eventType != 1) {
                    if (eventType != 0) {
                        if (eventType != 2) {
                            if (eventType == 3) {
                                // End tags are matched case-insensitively, while the start tags
                                // below are matched case-sensitively.
                                val endTag = when (parser.name.lowercase(Locale.ROOT)) {
                                    "guideline" -> 3
                                    "constraint" -> 1
                                    "constraintoverride" -> 2
                                    "constraintset" -> 0
                                    else -> -1
                                }
                                // The closing constraint set tag ends parsing.
                                if (endTag == 0) {
                                    break
                                }
                                if (endTag == 1 || endTag == 2 || endTag == 3) {
                                    // Closing a Constraint, ConstraintOverride or Guideline files
                                    // the open entry under its view id, replacing any earlier
                                    // entry with that id. The entry must have been opened by a
                                    // start tag, or the non-null assertion throws.
                                    constraintSet.constraints.put(entry!!.viewId, entry)
                                    entry = null
                                }
                            }
                        } else {
                            val startTag = when (parser.name) {
                                "Layout" -> 6
                                "Motion" -> 7
                                "ConstraintOverride" -> 1
                                "PropertySet" -> 4
                                "Transform" -> 5
                                "Guideline" -> 2
                                "CustomMethod" -> 9
                                "Barrier" -> 3
                                "CustomAttribute" -> 8
                                "Constraint" -> 0
                                else -> -1
                            }
                            when (startTag) {
                                // ConstraintOverride differs from Constraint only in passing true.
                                // Guideline and Barrier also start a new entry and then mark its
                                // layout.
                                0 -> entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                1 -> entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(parser), true)
                                2 -> {
                                    entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                    entry.layout.isGuideline = true
                                }
                                3 -> {
                                    entry = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(parser), false)
                                    entry.layout.helperType = 1
                                }
                                // PropertySet, Transform, Layout and Motion only add to an open
                                // entry. Outside one they throw, and the message carries the
                                // parser's line number.
                                4 -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint "
                                                + parser.lineNumber)
                                    }
                                    entry.properties.loadProperties(context, Xml.asAttributeSet(parser))
                                }
                                5 -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint "
                                                + parser.lineNumber)
                                    }
                                    entry.transform.loadTransform(context, Xml.asAttributeSet(parser))
                                }
                                6 -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint "
                                                + parser.lineNumber)
                                    }
                                    entry.layout.loadLayout(context, Xml.asAttributeSet(parser))
                                }
                                7 -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint "
                                                + parser.lineNumber)
                                    }
                                    entry.motion.loadMotion(context, Xml.asAttributeSet(parser))
                                }
                                // CustomAttribute and CustomMethod both parse into the entry's
                                // custom attribute map, reading from the parser directly.
                                8, 9 -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint "
                                                + parser.lineNumber)
                                    }
                                    CustomAttributes.parse(context, parser, entry.customAttributes)
                                }
                                else -> {}
                            }
                        }
                    } else {
                        parser.name
                    }
                    // XmlPullParserException and IOException end parsing early and are only
                    // logged. The partly filled set is still stored below.
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            } catch (e: IOException) {
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            }
            (second as SparseArray<ConstraintSetData>).put(identifier, constraintSet)
            // Only the first id attribute is handled; the loop ends after one parse.
            break
        }
    }

    /**
     * Flag 4 (PRE) returns preInfo and flag 8 (POST) returns postInfo, clearing that bit. Returns
     * null when the holder has no record or the bit is not set; any other flag whose bit is set
     * throws after its bits are cleared. Example: with state 12, flag 4 leaves 8 and keeps the
     * record, and popping 8 next leaves 0 and sends the record back to the pool.
     */
    fun popInfo(holder: ItemHolder, flag: Int): ItemInfo? {
        val records = first as SimpleArrayMap<ItemHolder, HolderRecord>
        val index = records.indexOfKey(holder)
        if (index >= 0) {
            val record = records.valueAt(index) as HolderRecord?
            if (record != null) {
                val state = record.state
                if ((state and flag) != 0) {
                    val remaining = state and flag.inv()
                    record.state = remaining
                    val info: ItemInfo?
                    if (flag == 4) {
                        info = record.preInfo
                    } else {
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = record.postInfo
                    }
                    // Recycle the record once neither pre nor post info is left.
                    if ((remaining and 0xc) == 0) {
                        // The index found above is still valid because nothing has changed the map
                        // since.
                        records.removeAt(index)
                        record.state = 0
                        record.preInfo = null
                        record.postInfo = null
                        // The fields are reset before release, so a pooled record carries no stale
                        // info or flags to its next holder.
                        HolderRecord.pool.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Clears bit 1 of the holder's record and ignores a holder without one. The record stays in
     * the map even when its state drops to 0.
     */
    fun clearVisibilityFlag(holder: ItemHolder) {
        val info: HolderRecord? = (first as SimpleArrayMap<ItemHolder, HolderRecord>).get(holder)
        info ?: return
        info.state = (info.state).and(1.inv())
    }

    /**
     * Scans the changed-holder array from the end and removes only the first identity match, then
     * removes and recycles the holder's record the same way popInfo does.
     */
    fun removeHolder(holder: ItemHolder) {
        val oldChanged = second as androidx.collection.LongSparseArray<*>
        var i = oldChanged.size() - 1
        while (i >= 0) {
            if (holder !== oldChanged.valueAt(i)) {
                i--
                continue
            }
            // Mark the slot as deleted; the array compacts itself later.
            oldChanged.removeAt(i)
            break
        }
        val record: HolderRecord? = (first as SimpleArrayMap<ItemHolder, HolderRecord>).remove(holder)
        if (record != null) {
            record.state = 0
            record.preInfo = null
            record.postInfo = null
            HolderRecord.pool.release(record)
        }
    }

    /**
     * Kind 7 reads exactly nine strengths from the row, then appends the row itself. A null row
     * prints "[ ] null".
     */
    override fun toString(): String {
        when (kind) {
            7 -> {
                val row = first as SolverRow?
                var s = "[ "
                if (row != null) {
                    for (i in 0 until 9) {
                        s = StringHelper.startWith(s).append((first as SolverRow).strengths[i]).append(" ").toString()
                    }
                }
                return StringHelper.concat(s, "] ").append(first as SolverRow?).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Stores the shadow insets, then passes each inset plus the content padding on that side, so a
     * left inset of 4 with left content padding 6 gives 10.
     */
    fun applyShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val view = second as CardView
        view.shadowBounds.set(left, top, right, bottom)
        val rect: Rect = view.contentPaddingRect
        setCardSuperPadding(view, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom)
    }

    /**
     * Sets request as the session's repeating request with the wrapped callback and the stored
     * handler. The returned int is the session's sequence id.
     */
    @Throws(CameraAccessException::class)
    fun setRepeatingBurst(
        request: CaptureRequest,
        executor: java.util.concurrent.Executor,
        callback: CameraCaptureSession.CaptureCallback
    ): Int {
        val wrapper = CaptureCallbackWrapper(executor, callback)
        return (first as CameraCaptureSession).setRepeatingRequest(
            request,
            wrapper,
            second as Handler
        )
    }

    /**
     * A null event is ignored. Any failure while building or sending the record is caught and only
     * logged, so logging never throws into the caller.
     */
    fun logBillingEvent(event: zzjz?) {
        if (event == null) {
            return
        }
        try {
            val builder: zzli = zzlk.zzc()
            builder.zzo(first as zzku)
            builder.zza(event)
            (second as BillingTransport).log(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Works like logBillingEvent but attaches stats instead of an event.
     */
    fun logBillingStats(stats: zzkd?) {
        if (stats == null) {
            return
        }
        try {
            val builder: zzli = zzlk.zzc()
            builder.zzo(first as zzku)
            builder.zzm(stats)
            (second as BillingTransport).log(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Unlike the two methods above, a null result is not filtered out and is passed to the builder
     * as is. The cast of second also sits inside the try, so a wrong slot type is logged rather
     * than thrown.
     */
    fun logBillingResult(result: zzlq?) {
        try {
            val transport = second as BillingTransport
            val builder: zzli = zzlk.zzc()
            builder.zzo(first as zzku)
            builder.zzp(result)
            transport.log(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

}
