/*
 * Bundles several unrelated callback interfaces into one class. The integer `kind` picks which
 * branch each interface method runs, and `first` and `second` hold the captured objects that the
 * branch casts to the types it expects. The work covers menu navigation, checks on capture-session
 * surfaces, event-store database passes, image-reader forwarding, setup of future completers,
 * renderer input-format switching, task-completion handling and remote-config continuations. A
 * branch runs only when its interface method is invoked, so a mismatch between `kind` and the
 * captured objects shows up as a ClassCastException at call time rather than at construction.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.media.Image
import android.os.SystemClock
import android.view.MenuItem
import android.view.Surface

import androidx.camera.camera2.internal.m_2
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.K_2
import androidx.camera.core.impl.L_2
import androidx.camera.core.processing.util.GLUtils
import androidx.concurrent.futures.k_2

import async.ResultFuture

import camera.ClosableImage
import camera.ColorRange
import camera.ForwardingImageReader
import camera.FrameInfoListener
import camera.InputFrameInfo
import camera.OutputSurfaceRequest
import camera.Releasable

import cameraops.CompleterConsumer

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient

import dispatch.ErrorSink
import dispatch.Uploader

import dualprocessing.DualSurfaceProcessor

import eventstore.DatabaseFunction
import eventstore.EventStore
import eventstore.MetadataEntry
import eventstore.StoredEvent

import executors.ExecutorSource

import futures.AsyncStep
import futures.FutureUtils
import futures.ImmediateResult

import glprocessing.SurfaceProcessor

import glutil.GlChecks

import imaging.WrappedImageReader

import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference

import logging.CameraLog

import menu.ItemSelectionListener

import navigation.NavigationHost

import navsupport.NavigationSupport

import preview.TextureSurfaceView

import session.CaptureSessionBase

import support.CompletionListener
import support.RendererInit

import sync.CriticalWork

import transport.Destination

import widgets.OpenableLayout

/**
 * `onItemSelected` and `onFrameInfo` ignore `kind`. Every other overridden method switches on it,
 * and any value without its own case falls into that method's `else` branch.
 */
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any
) : k_2, K_2, OnCompleteListener<Any?>, ItemSelectionListener, CriticalWork, FrameInfoListener, DatabaseFunction,
    Continuation<Any?, Any?>, AsyncStep {

    /**
     * Navigation is delegated with `first` as the host, and the container is dismissed only when
     * navigation reports the item as handled. An OpenableLayout parent is closed; otherwise the
     * bottom-sheet behavior found for the view is used. The handled flag is returned unchanged, so
     * the caller knows whether the selection was consumed.
     */
    override fun onItemSelected(item: MenuItem): Boolean {
        val handled = NavigationSupport.navigateFromMenu(item, first as NavigationHost)
        if (handled) {
            val view = second as NavigationView
            val parent = view.parent
            if (parent is OpenableLayout) {
                parent.close()
            } else {
                // If the view is not inside a bottom sheet, the lookup yields null and nothing
                // more happens.
                NavigationSupport.findBottomSheetBehavior(view)?.let { behavior ->
                    behavior.K(5)
                }
            }
        }
        return handled
    }

    /**
     * For kind 20, `second` is released between two calls on the session, and the result of the
     * later call is returned.
     */
    override fun apply(input: Any?): ResultFuture? {
        return when (kind) {
            20 -> {
                val session = first as m_2
                session.a()
                (second as Releasable).release()
                session.m()
            }
            else -> {
                // `input` and the `second` list are parallel by index, so a null at position i
                // marks the surface at position i as closed. For example, [s0, null, s2] gives
                // indexOf 1, so the exception names `second[1]`. Only the first null is reported.
                val list = input as List<Any?>
                val session = first as CaptureSessionBase
                CameraLog.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + list)
                // An empty list fails with IllegalArgumentException instead of opening a session
                // with nothing to draw into.
                val result: ImmediateResult = if (list.isEmpty()) {
                    val e = IllegalArgumentException("Unable to open capture session without surfaces")
                    ImmediateResult(e, 1)
                } else if (list.contains(null)) {
                    val i = list.indexOf(null)
                    val surface = (second as ArrayList<DeferrableSurface>)[i]
                    val e = DeferrableSurface.SurfaceClosedException("Surface closed", surface)
                    ImmediateResult(e, 1)
                } else {
                    FutureUtils.immediate(list)
                }
                result
            }
        }
    }

    /**
     * Kind 12 first executes the SQL in `second`, then counts per transport the events at 16 or
     * more attempts, and only then deletes them. Counting must come before the delete, or the drop
     * counts would be lost.
     */
    override fun applyTo(input: Any?): Any? {
        return when (kind) {
            12 -> {
                val database = input as SQLiteDatabase
                val store = first as EventStore
                database.compileStatement(second as String).execute()
                val cursor = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                    null
                )
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0).toLong()
                        val transportName = cursor.getString(1)
                        // For example, three rows for transport "a" at 16 or more attempts produce
                        // `recordDropped(3, MAX_RETRIES_REACHED, "a")`.
                        store.recordDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName)
                    }
                } finally {
                    // The cursor is closed even when `recordDropped` throws, so the delete below
                    // is skipped but no cursor leaks.
                    cursor.close()
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                null
            }
            else -> {
                // Up to `loadBatchSize` events are loaded at the destination's own priority first.
                // Remaining slots are then filled from the other priorities, in
                // `Priority.values()` order.
                val database = input as SQLiteDatabase
                val store = first as EventStore
                val config = store.config
                val destination = second as Destination
                val listWithSize = store.loadEvents(database, destination, config.loadBatchSize)
                for (priority in Priority.values()) {
                    if (priority == destination.priority) continue
                    // For example, with a batch size of 10 and 7 events already loaded, only 3 are
                    // requested from the next priority. The loop stops once nothing remains.
                    val remaining = config.loadBatchSize - listWithSize.size
                    if (remaining <= 0) break
                    listWithSize.addAll(store.loadEvents(database, destination.withPriority(priority), remaining))
                }
                val hashMap = HashMap<Long, MutableSet<MetadataEntry>>()
                // This builds a clause such as "event_id IN (4,9,12)", with a comma after every id
                // except the last.
                val builder = StringBuilder("event_id IN (")
                for (i in listWithSize.indices) {
                    builder.append((listWithSize[i] as StoredEvent).id)
                    if (i < listWithSize.size - 1) {
                        builder.append(',')
                    }
                }
                builder.append(')')
                val cursor2 = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    builder.toString(), null, null, null, null
                )
                try {
                    while (cursor2.moveToNext()) {
                        val eventId = cursor2.getLong(0)
                        // Metadata rows are grouped by event id, and each id's set is created on
                        // its first row.
                        var set = hashMap[eventId]
                        if (set == null) {
                            set = HashSet()
                            hashMap[eventId] = set
                        }
                        set.add(MetadataEntry(cursor2.getString(1), cursor2.getString(2)))
                    }
                } finally {
                    cursor2.close()
                }
                // Each event with metadata rows is replaced in place by a rebuilt copy carrying
                // those entries. `listIterator.set` keeps the list order, and events with no rows
                // stay as loaded.
                val listIterator = listWithSize.listIterator()
                while (listIterator.hasNext()) {
                    val stored = listIterator.next() as StoredEvent
                    if (hashMap.containsKey(stored.id)) {
                        val eventBuilder = stored.event.toBuilder()
                        for (entry in hashMap[stored.id]!!) {
                            eventBuilder.addMetadata(entry.name, entry.value)
                        }
                        val updated = eventBuilder.build()
                        listIterator.set(StoredEvent(stored.id, stored.destination, updated))
                    }
                }
                listWithSize
            }
        }
    }

    /**
     * The incoming reader is not passed on. The listener in `second` receives the wrapper held in
     * `first`, which is a ForwardingImageReader for kind 2 and a WrappedImageReader otherwise.
     */
    override fun b(reader: L_2) {
        when (kind) {
            2 -> {
                val wrapper = first as ForwardingImageReader
                (second as K_2).b(wrapper)
            }
            else -> {
                val wrapper = first as WrappedImageReader
                (second as K_2).b(wrapper)
            }
        }
    }

    /**
     * Every branch hands the completer to work that finishes it later, then returns a label string
     * describing that work.
     */
    override fun c(completer: androidx.concurrent.futures.j?): Any? {
        when (kind) {
            1 -> {
                val cameraX = first as androidx.camera.core.b_2
                // The start time is read here, before the task is queued on the executor taken
                // from `cameraX.d`, and it is passed into that task together with the completer.
                val elapsed = SystemClock.elapsedRealtime()
                val context = second as Context
                val executor = cameraX.d
                executor.execute(androidx.camera.core.a_2(1, elapsed, context, cameraX, completer, executor))
                return "CameraX initInternal"
            }
            3 -> {
                val request = first as OutputSurfaceRequest
                (second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            10 -> {
                val processor = first as SurfaceProcessor
                val map = Collections.EMPTY_MAP
                val range = second as ColorRange
                // Kinds 10 and 14 run the same RendererInit through `runSafely`, differing only in
                // the processor type.
                processor.runSafely(RendererInit(processor, range, completer), ErrorSink(2))
                return "Init GlRenderer"
            }
            14 -> {
                val processor = first as DualSurfaceProcessor
                Collections.EMPTY_MAP
                val range = second as ColorRange
                processor.runSafely(RendererInit(processor, range, completer), ErrorSink(2))
                return "Init GlRenderer"
            }
            else -> {
                val view = first as TextureSurfaceView
                CameraLog.debug("TextureViewImpl", "Surface set on Preview.")
                val request = view.surfaceRequest
                val executor = ExecutorSource.direct()
                val consumer = CompleterConsumer(completer, 3)
                val surface = second as Surface
                // The view's current surface request is given `second` as its surface, and a
                // CompleterConsumer wrapping the completer is passed as the result callback.
                request.provideSurface(surface, executor, consumer)
                return "provideSurface[request=" + view.surfaceRequest + " surface=" + surface + "]"
            }
        }
    }

    override fun execute(): Any? {
        return when (kind) {
            8 -> {
                // Kind 8 takes the store from the uploader and issues a delete only when there is
                // at least one id, so an empty iterable runs no SQL.
                val store = (first as Uploader).eventStore as EventStore
                val iterable = second as Iterable<*>
                if (iterable.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + EventStore.toIdList(iterable)
                    store.database().compileStatement(statement).execute()
                }
                null
            }
            else -> {
                val uploader = first as Uploader
                // Each map entry is recorded as dropped with reason INVALID_PAYLOD. The key goes
                // in the same argument position that kind 12 uses for the transport name, and the
                // count is the entry's value.
                for ((key, value) in second as HashMap<String, Int>) {
                    val count = value.toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    (uploader.metricsStore as EventStore).recordDropped(count, reason, key)
                }
                null
            }
        }
    }

    override fun onFrameInfo(info: InputFrameInfo) {
        val processor = first as SurfaceProcessor
        var format = GLUtils.InputFormat.DEFAULT
        // YUV is chosen only when both the camera reports YUV capability and the frame is marked
        // as YUV input; otherwise the format stays DEFAULT.
        if ((second as OutputSurfaceRequest).camera.isYuvCapable() && info.yuvInput) {
            format = GLUtils.InputFormat.YUV
        }
        val renderer = processor.renderer
        // The renderer must be initialized and on its GL thread before its state is touched, and
        // these checks come first.
        GlChecks.checkInitialized(renderer.initialized, true)
        GlChecks.checkGlThread(renderer.glThread)
        // The program is reactivated only on a format change, so repeated frames in the same
        // format do no extra work. For example, a renderer on DEFAULT that receives a YUV frame on
        // a capable camera switches to YUV and reactivates for `currentSurface`.
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format
            renderer.activateProgram(renderer.currentSurface)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            5 -> {
                // Kind 5 continues only for a successful task with a non-null ReviewInfo; failures
                // and null results are silently dropped. The flow is started from `first` with the
                // activity in `second`.
                if (task.isSuccessful) {
                    val reviewInfo = task.result as ReviewInfo?
                    if (reviewInfo != null) {
                        val activity = second as Activity
                        val withOnSuccessListener = (first as com.google.android.play.core.review.b_2)
                            .a(activity, reviewInfo)
                        withOnSuccessListener.addOnCompleteListener(CompletionListener(1))
                    }
                }
            }
            else -> {
                (first as Image).close()
                (second as ClosableImage).close()
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            // The captured Date, the captured map or the captured Task is passed along with the
            // finished task, and the helper's result is returned as the continuation's value.
            17 -> ConfigFetchHandler.c(first as ConfigFetchHandler, second as Date, task)
            18 -> ConfigFetchHandler.d(first as ConfigFetchHandler, second as HashMap<*, *>, task)
            else -> ConfigRealtimeHttpClient.a(first as ConfigRealtimeHttpClient, second as Task<*>, task)
        }
    }

    /**
     * This constructor fixes kind 10, so the `c` branch casts `first` to SurfaceProcessor.
     */
    constructor(processor: SurfaceProcessor, range: ColorRange) : this(10, processor, range)

    /**
     * This constructor fixes kind 14, so the `c` branch casts `first` to DualSurfaceProcessor.
     */
    constructor(processor: DualSurfaceProcessor, range: ColorRange) : this(14, processor, range)
}
