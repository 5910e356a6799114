/*
 * Routes many unrelated callback interfaces through one object that holds a target and a kind.
 * Each overridden method casts the target to the type it needs and, where one method serves
 * several cases, picks a branch by kind. Callers must pair each target with the kind that matches
 * the interface the instance is called through; a mismatch shows up only as a ClassCastException
 * when the callback fires. The database branches of execute each wrap their work in a transaction
 * that commits only when no exception escapes. sendRequest and commitContent are plain methods
 * that use the target as a backend or an edit text.
 */
package app.dispatch

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.core.impl.ImageReaderProxy
import androidx.compose.runtime.State
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ContentInfoCompat
import backend.CctBackend
import backend.HttpResponse
import callback.BiCallback
import callback.Callback
import camera2.CameraSessionControl
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.impl.utils.Threads
import backend.HttpRequest
import com.google.android.gms.tasks.Tasks
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.AutoSessionEventEncoder
import com.fenvinia.sensor.ui.screen.history.reportDetails.HistoryReportDetailsActivity
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import contentinfo.PlatformContentBuilder
import listener.SuccessHandler
import loading.MetricsCursorReader
import logging.CameraLog
import metrics.ClientMetrics
import model.MetricsBuilder
import navigation.ItemSelectedListener
import navigation.NavigationItemListener
import persistence.SqliteEventStore
import preview.TextureViewImpl
import com.google.android.datatransport.runtime.util.PriorityMapping
import processing.SettableFutureSurface
import processing.SurfaceOutputImpl
import com.google.gson.internal.reflect.ReflectionHelper as ReflectionUtil
import scheduling.ContextScheduler
import scheduling.MetricsUploader
import app.dispatch2.DispatchRunnable
import support.ImageArrivalReader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection as GuardedSection
import com.google.android.datatransport.Transformer as PayloadTransformer
import com.google.android.datatransport.runtime.TransportContext
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * target is the object every callback acts on, and kind selects the branch in methods that switch
 * on it. Methods without a switch ignore kind, so any value works for them.
 */
class TaskDispatcher(
    val target: Any,
    val kind: Int
) :
    CallbackToFutureAdapter.Resolver<Any?>, ImageReaderProxy.OnImageAvailableListener, OnApplyWindowInsetsListener,
    OnSuccessListener<Any?>, ItemSelectedListener, GuardedSection<Any?>, ActivityResultCallback<Any?>, NavigationItemListener,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    PayloadTransformer<Any?, Any?>, ObjectConstructor<Any?> {

    /**
     * Kind 17 passes the provider straight to the native component proxy. Every other kind
     * resolves the provider at once and registers the target as a rollouts listener under
     * "firebase", so provider.get() must yield a remote config interop.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            17 -> (target as CrashlyticsNativeComponentDeferredProxy).componentAvailable(provider)
            else -> (provider.get() as FirebaseRemoteConfigInterop).registerRolloutsStateSubscriber("firebase", target as CrashlyticsRemoteConfigListener)
        }
    }

    /**
     * The item is marked checked and the drawer is closed whichever item was picked; returning
     * true reports the selection as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val index = HomeActivity.DEFAULT_INDEX
        item.isChecked = true
        val binding = (target as HomeActivity).binding
        binding.drawerLayout.closeDrawers()
        return true
    }

    /**
     * Kind 1 forwards to the arrival reader; every other kind drains and discards whatever image
     * is waiting.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        when (kind) {
            1 -> {
                val reader = target as ImageArrivalReader
                // The count is raised under the reader's lock before imageIncoming runs, so code
                // reading the count under the same lock sees the image as pending before it is
                // handed over.
                synchronized(reader.lock) {
                    reader.unacquiredImageCount++
                }
                reader.imageIncoming(imageReader)
            }
            else -> {
                // Acquiring and closing the image keeps unconsumed images from filling the
                // reader's queue. An IllegalStateException raised anywhere in this block is
                // swallowed.
                try {
                    val imageProxy = imageReader.acquireLatestImage()
                    if (imageProxy != null) {
                        // Asserts that the callback runs on the main thread before the image is
                        // logged and closed.
                        Threads.checkMainThread()
                        CameraLog.log(
                            "CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $imageProxy"
                        )
                        imageProxy.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Each storing branch keeps the completer in the target so it can resolve the future later,
     * and returns a string that serves as the future's debug tag. The fallback branch does not
     * store the completer; it hands it, with the control, to a DispatchRunnable of kind 24 that
     * runs on the control's executor.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            0 -> {
                val listener = target as RequestCompleteListener
                listener.completer = completer
                return "RequestCompleteListener[$listener]"
            }
            11 -> {
                val surface = target as SettableFutureSurface
                surface.completer = completer
                return "SettableFuture hashCode: " + surface.hashCode()
            }
            12 -> {
                (target as SurfaceOutputImpl).closeFutureCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            13 -> {
                (target as TextureViewImpl).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
            else -> {
                val control = target as CameraSessionControl
                val runnable = DispatchRunnable(24, control, completer)
                control.executor.execute(runnable)
                return "updateSessionConfigAsync"
            }
        }
    }

    /**
     * Each branch opens its own transaction and ends it in a finally block. If an exception
     * escapes, setTransactionSuccessful is skipped and endTransaction rolls the work back.
     */
    override fun execute(): Any? {
        val o = target
        when (kind) {
            7 -> {
                // Clears every dropped-event counter and stamps the current clock time as the last
                // metrics upload. Doing both in one transaction keeps the counts and the timestamp
                // in step.
                val store = (o as MetricsUploader).metricsStore as SqliteEventStore
                val database = store.getDb()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            8 -> {
                val store = o as SqliteEventStore
                // The builder starts with an empty source list and a blank namespace.
                // MetricsCursorReader fills it from each row, using the shared map as working
                // storage.
                val builder = MetricsBuilder()
                builder.window = null
                builder.logSourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDb()
                database.beginTransaction()
                val metrics = try {
                    // tryWithCursor hands the query's cursor to the reader and returns the
                    // reader's result, which is cast to ClientMetrics.
                    val result = SqliteEventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        MetricsCursorReader(map, builder)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            9 -> {
                val store = o as SqliteEventStore
                // Worked example: with the clock at 1,000,000 ms and a clean-up age of 600,000 ms,
                // the cutoff is 400,000 ms, so every event stamped before that is dropped.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
                val database = store.getDb()
                database.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    // Per-transport counts are read first and recorded as MESSAGE_TOO_OLD drops.
                    // The same rows are then deleted with the same cutoff argument, and the shared
                    // transaction keeps the recorded counts matched to what delete removes.
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordLogEventDropped(count, Reason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // Returns the number of rows deleted, which is zero when no event is older
                    // than the cutoff.
                    val delete = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    delete
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            else -> {
                // Collects each distinct transport context that still has at least one stored
                // event, then reschedules each of them.
                val scheduler = o as ContextScheduler
                val database = (scheduler.eventStore as SqliteEventStore).getDb()
                database.beginTransaction()
                val list = try {
                    val cursor = database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    )
                    val contexts = try {
                        val result = ArrayList<Any?>()
                        while (cursor.moveToNext()) {
                            val builder = TransportContext.builder()
                            builder.setBackendName(cursor.getString(1))
                            // The stored integer is mapped back to a priority value.
                            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                            val extras = cursor.getString(3)
                            // Extras are stored as Base64 text. A null column stays null rather
                            // than becoming an empty array.
                            builder.setExtras(if (extras == null) null else Base64.decode(extras, 0))
                            result.add(builder.build())
                        }
                        result
                    } finally {
                        cursor.close()
                    }
                    database.setTransactionSuccessful()
                    contexts
                } finally {
                    database.endTransaction()
                }
                // Scheduling starts only after endTransaction, so the work scheduler is never
                // called while the transaction is open. Each context is passed 1 and false.
                for (context in list) {
                    scheduler.workScheduler.schedule(context as TransportContext, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Kind 26 invokes the no-argument constructor. Any other kind allocates an instance through
     * UnsafeAllocator, which does not run a constructor. Every failure is rethrown wrapped in a
     * RuntimeException.
     */
    override fun construct(): Any? {
        val o = target
        when (kind) {
            26 -> {
                val constructor = o as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtil.constructorToString(constructor) + "' with no args", e
                    )
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtil.constructorToString(constructor) + "' with no args", e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
            else -> {
                val type = o as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Posts the gzip-compressed JSON body and maps the outcome to an HttpResponse. Connection and
     * unknown-host failures while writing give 500, and encoding or other write I/O failures give
     * 400. Responses 301, 302 and 307 return the Location header as a redirect URL, other non-200
     * codes return only the code, and 200 parses the body for nextRequestWaitMillis.
     */
    @Throws(IOException::class)
    fun sendRequest(request: HttpRequest): HttpResponse {
        val backend = target as CctBackend
        val requestTag = TransportLog.E("CctTransportBackend")
        // Level 4 is Log.INFO, which matches the Log.i call it guards.
        val loggable = Log.isLoggable(requestTag, 4)
        val url = request.url
        if (loggable) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so they reach the caller as a URL in the response instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")

        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        try {
            // The nested use blocks close the gzip stream first, which writes its trailer before
            // the connection's output stream closes.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.dataEncoder.encode(request.requestBody, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }

        // Reading responseCode waits for the server's reply. An IOException here is not caught and
        // propagates to the caller, as @Throws declares.
        val responseCode: Int = connection.responseCode
        val logTag = TransportLog.E("CctTransportBackend")

        if (Log.isLoggable(logTag, 4)) {
            Log.i(logTag, String.format("Status Code: %d", responseCode))
        }
        Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

        // Example: 200 parses the body; 404 returns (404, null, 0); 307 skips this block and
        // returns the Location header as a redirect.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { rawInputStream ->
                val isGzip = "gzip" == connection.getHeaderField("Content-Encoding")
                val actualStream = if (isGzip) GZIPInputStream(rawInputStream) else rawInputStream

                actualStream.use { responseStream ->
                    val reader = BufferedReader(InputStreamReader(responseStream))
                    val nextRequestWaitMillis = LogResponse.fromJson(reader).nextRequestWaitMillis
                    return HttpResponse(responseCode, null, nextRequestWaitMillis)
                }
            }
        }
        // Reached only for 301, 302 and 307, with the redirect target taken from the Location
        // header.
        return HttpResponse(responseCode, URL(connection.getHeaderField("Location")), 0L)
    }

    /**
     * The bundle must hold a BaseDialog.Action under "baseDialogAction", or the cast fails. The
     * action is passed to the target callback together with the whole bundle.
     */
    fun dispatchDialogAction(bundle: Bundle, key: String) {
        val baseDialogAction = bundle["baseDialogAction"] as BaseDialog.Action
        (target as BiCallback).invoke(baseDialogAction, bundle)
    }

    /**
     * On API 25 and above with flag bit 1 set, read permission is requested first, and a failure
     * returns false. The content URI and description then become a ContentInfoCompat delivered to
     * the edit text.
     */
    fun commitContent(contentInfo: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var bundle2: Bundle? = bundle
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                contentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = contentInfo.unwrap() as Parcelable?
            bundle2 = if (bundle2 == null) Bundle() else Bundle(bundle2)
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }

        val imeContentInfo = contentInfo
        val clipData = ClipData(imeContentInfo.getDescription(), ClipData.Item(imeContentInfo.getContentUri()))

        val builder: ContentInfoCompat.Builder
        // API 31 and above use the platform-backed builder; older versions use the compat builder
        // with the same clip and source.
        if (sdkInt >= 31) {
            builder = PlatformContentBuilder(clipData, 2)
        } else {
            val compatBuilder = ContentInfoCompat.Builder(clipData, 2)
            builder = compatBuilder
        }
        builder.setLinkUri(imeContentInfo.linkUri)
        builder.setExtras(bundle2)
        val content = builder.build()
        // performReceiveContent returns the part nobody consumed, so null means the view took all
        // of it and the method reports true.
        return ViewCompat.performReceiveContent(target as AppCompatEditText, content) == null
    }

    /**
     * The callback is read from the State when the result arrives, so whichever callback is stored
     * at that moment receives the result.
     */
    override fun onActivityResult(result: Any?) {
        ((target as State<*>).value as Callback).invoke(result)
    }

    /**
     * Encodes the event as JSON using the session encoder config, skips null fields, and returns
     * the string's UTF-8 bytes.
     */
    override fun apply(o: Any?): Any? =
        JsonDataEncoderBuilder().configureWith(AutoSessionEventEncoder.CONFIG).ignoreNullValues(true).build()
            .encode(o as Any).toByteArray()

    /**
     * Sets the root container's bottom padding to the system window's bottom inset and keeps the
     * other three sides. The insets are returned unchanged rather than consumed.
     */
    override fun onApplyWindowInsets(view: View, iNPUT: WindowInsetsCompat): WindowInsetsCompat {
        val index = HistoryReportDetailsActivity.defaultIndex
        val binding = (target as HistoryReportDetailsActivity).binding
        val x1: View = binding.rootContainer
        x1.setPadding(
            x1.paddingLeft,
            x1.paddingTop,
            x1.paddingRight,
            iNPUT.systemWindowInsetBottom
        )
        return iNPUT
    }

    override fun onSuccess(o: Any?) {
        (target as SuccessHandler).invoke(o)
    }

    /**
     * Ignores the success value and completes with the target as an already finished task.
     */
    override fun then(o: Any?): Task<Any?> =
        Tasks.forResult(target)

    /**
     * Kind 19 reports send completion, and 20 counts the latch down and returns null. Kind 21 runs
     * the target and returns a completed task, and 22 forwards the task to the target
     * continuation. Any other kind returns the target task's result, which throws unless that task
     * has succeeded.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        19 -> (target as SessionReportingCoordinator).reportSendComplete(task)
        20 -> { (target as CountDownLatch).countDown(); null }
        21 -> { (target as Runnable).run(); Tasks.forResult(null) }
        22 -> (target as SuccessContinuation<Any?, Any?>).thenOnSuccess(task)
        else -> (target as Task<*>).result
    }
}
