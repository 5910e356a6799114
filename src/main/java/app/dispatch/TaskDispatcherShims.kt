/*
 * Extension helpers that connect Crashlytics, datatransport and Tasks callbacks with app types: a
 * log-tag builder, a holder for a CallbackToFutureAdapter completer, a logging alias and two task
 * callbacks. componentAvailable writes the proxy's AtomicReference through reflection, so it
 * depends on that class keeping a declared field named availableNativeComponent.
 * reportSendComplete and thenOnSuccess both branch on the task's outcome. On success they read
 * task.result; otherwise they read task.exception or treat the task as cancelled.
 */
package app.dispatch

import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Provider
import java.util.concurrent.atomic.AtomicReference
import logging.CameraLog

/** The datatransport log tag the CCT backend uses. */
internal object TransportLog {
    /** The datatransport log tag: "TRuntime." before the tag, cut to 23 characters below API 26. */
    fun E(tag: String): String {
        // Example: tag "CctTransportBackend" gives "TRuntime.CctTransportBackend", 28 characters,
        // which is cut to its first 23 below API 26. From API 26 on, the full string is returned.
        val full = "TRuntime.$tag"
        return if (Build.VERSION.SDK_INT < 26 && full.length > 23) full.substring(0, 23) else full
    }
}

/** Holds the completer of a capture request until the request completes. */
class RequestCompleteListener {
    /**
     * JvmField exposes completer as a plain field to Java callers. It starts as null.
     */
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}

/**
 * Logs at warn level through CameraLog.warn, with no throwable.
 */
internal fun CameraLog.log(tag: String, message: String) = warn(tag, message, null)

/** The native component has become available: the proxy hands it out from now on. */
internal fun CrashlyticsNativeComponentDeferredProxy.componentAvailable(provider: Provider<Any?>) {
    Logger.getLogger().d("Crashlytics native component now available.")
    // getDeclaredField throws NoSuchFieldException if the proxy has no field of this name.
    // isAccessible lets the read below pass Java access checks.
    val field = CrashlyticsNativeComponentDeferredProxy::class.java.getDeclaredField("availableNativeComponent")
    field.isAccessible = true
    // provider.get() is called once, and its result is stored in the reference. The cast throws
    // ClassCastException if that result is not a CrashlyticsNativeComponent.
    @Suppress("UNCHECKED_CAST")
    (field.get(this) as AtomicReference<CrashlyticsNativeComponent>).set(provider.get() as CrashlyticsNativeComponent)
}

/** A report was handed to datatransport: its file is deleted once it is enqueued. */
internal fun SessionReportingCoordinator.reportSendComplete(task: Task<Any?>): Boolean {
    // Only a successful task has a result to read, so every other outcome goes to the warning
    // below.
    if (task.isSuccessful) {
        val report = task.result as CrashlyticsReportWithSessionId
        Logger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
        val reportFile = report.reportFile
        // A failed delete is only logged. The method still returns true because the report was
        // enqueued.
        if (reportFile.delete()) {
            Logger.getLogger().d("Deleted report file: " + reportFile.path)
        } else {
            Logger.getLogger().w("Crashlytics could not delete report file: " + reportFile.path)
        }
        return true
    }
    // task.exception is passed as the throwable so the log carries the cause. It is null for a
    // cancelled task.
    Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.exception)
    return false
}

/** Runs the continuation on a successful task; a failed or cancelled task passes through. */
internal fun SuccessContinuation<Any?, Any?>.thenOnSuccess(task: Task<Any?>): Task<Any?> = when {
    // On success the continuation's own Task is returned.
    task.isSuccessful -> then(task.result)
    // A failed task becomes a new failed Task with the same exception. Any other outcome is
    // treated as cancellation.
    task.exception != null -> Tasks.forException(task.exception!!)
    else -> Tasks.forCanceled()
}
