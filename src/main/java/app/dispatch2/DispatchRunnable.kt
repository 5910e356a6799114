/*
 * Packs many small deferred actions into one Runnable. The constructor stores an integer kind and
 * two untyped slots, and run() casts target and arg to the types that kind expects and performs
 * that single action. The posting code chooses the kind and supplies matching objects, so a
 * mismatched pair fails only when run() reaches the cast. Several kinds connect GL surface
 * processors to surface requests and outputs; others forward data to observers, release resources,
 * finish jobs, or run a task and then mark a tracker done. Any kind outside 0 to 28 takes the else
 * branch.
 */
package app.dispatch2

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log
import android.util.LongSparseArray
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.camera.camera2.internal.compat.v_2
import androidx.camera.camera2.internal.i_2
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.Observable.Observer
import androidx.camera.core.impl.N_2
import androidx.camera.core.impl.O_2
import androidx.compose.ui.contentcapture.d_2
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.MutableLiveData
import cameracontrol.CaptureControl
import cameracontrol.CaptureResultListener
import capture.CaptureResultDispatcher
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import consumers.ValueConsumer
import coroutinetasks.CoroutineTask
import dualprocessing.DualGlSurfaceProcessor
import dualprocessing.DualSurfaceReleaseCallback
import fonts.TypefaceRequest
import glutil.GlChecks
import helpers.SharedHelpers
import holders.ValueHolder
import lambdas.OutputCloseListener
import listeners.TransformationListener
import logging.LogHelper
import preview.PreviewController
import preview.PreviewSurfaceHolder
import processing.GlSurfaceProcessor
import processing.SurfaceOutputHandle
import processing.SurfaceReleaseCallback
import sessionupdates.SessionUpdateTask
import tracking.CompletionTracker
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference

/** Runs one of several deferred actions, chosen by [kind], on [target] with [arg]. */
class DispatchRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    /**
     * Casts to generic types such as Observer<Any?> and HashSet are unchecked because of erasure,
     * so a wrong element type shows up where an element is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Kinds 0 and 2 differ only in the type target is checked against; the observer
                // receives the target object itself.
                val value = target as ObservedValue
                (arg as Observer<Any?>).onNewData(value)
            }
            // target is always released and must not be null; arg is released only when present.
            1 -> {
                (target as ResourceHandle).release()
                (arg as ResourceHandle?)?.release()
            }
            2 -> {
                val state = target as ObservedState
                (arg as Observer<Any?>).onNewData(state)
            }
            3 -> (target as SurfaceRequestListener).onSurfaceRequested(arg as SurfaceRequestEntry?)
            4 -> (target as kotlinx.coroutines.g_2).C(arg as CoroutineTask?)
            // Passing false to jobFinished tells JobScheduler not to reschedule the job.
            5 -> (target as JobInfoSchedulerService).jobFinished(arg as JobParameters?, false)
            6 -> {
                val processor = target as GlSurfaceProcessor
                val executor = processor.glExecutor
                val output = arg as SurfaceOutputHandle
                // The surface is fetched on the GL executor with a close listener bound to this
                // processor and output, then registered with the renderer and stored under its
                // output in outputSurfaces.
                val surface = output.getSurface(executor, OutputCloseListener(1, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            7 -> {
                val processor = target as GlSurfaceProcessor
                // The count rises before the renderer checks run, so it stays raised if a check
                // throws.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val surfaceTexture = SurfaceTexture(renderer.textureId)
                val request = arg as SurfaceRequestEntry
                val resolution = request.resolution
                // Producer buffers default to the requested size, so a 1920x1080 request gets
                // 1920x1080 buffers.
                surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(surfaceTexture)
                val transformationListener = TransformationListener(11, processor, request)
                val executor = processor.glExecutor
                request.setTransformationListener(executor, transformationListener)
                // The transformation listener, the surface and its release callback all use the
                // processor's GL executor; the release callback also holds the texture and the
                // surface.
                request.provideSurface(surface, executor, SurfaceReleaseCallback(processor, request, surfaceTexture, surface))
                // The processor is its own frame listener, so each new frame calls back into it on
                // glHandler's thread.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            // The consumer is read from the AtomicReference when this runs, so whichever consumer
            // is stored at that moment, not at posting time, gets the event.
            8 -> {
                val output = target as SurfaceOutputHandle
                ((arg as AtomicReference<*>).get() as ValueConsumer<SurfaceOutputEvent>).accept(SurfaceOutputEvent(output))
            }
            9 -> {
                val processor = target as DualGlSurfaceProcessor
                processor.inputSurfaceCount++
                val request = arg as SurfaceRequestEntry
                val renderer = processor.renderer
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val isFrontCamera = request.frontCamera
                // A front-camera request gets a texture on frontTextureId, and any other request
                // gets one on backTextureId.
                val surfaceTexture = SurfaceTexture(if (isFrontCamera) renderer.frontTextureId else renderer.backTextureId)
                val resolution = request.resolution
                surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(surfaceTexture)
                val releaseCallback = DualSurfaceReleaseCallback(processor, surfaceTexture, surface)
                request.provideSurface(surface, processor.glExecutor, releaseCallback)
                // Only the back texture gets the frame-available listener; the front texture is
                // only stored, so its frames do not call the processor through this path.
                if (isFrontCamera) {
                    processor.frontTexture = surfaceTexture
                } else {
                    processor.backTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            10 -> {
                val processor = target as DualGlSurfaceProcessor
                val executor = processor.glExecutor
                val output = arg as SurfaceOutputHandle
                // Same steps as kind 6 but for the dual processor, with close listener variant 2.
                val surface = output.getSurface(executor, OutputCloseListener(2, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            // The holder's value is read and cast when this runs, so it must hold a
            // PreviewController by then.
            11 -> ((target as ValueHolder).value as PreviewController).surfaceRequestListener
                .onSurfaceRequested(arg as SurfaceRequestEntry?)
            12 -> {
                val holder = target as PreviewSurfaceHolder
                val pending = holder.pendingRequest
                // This is an identity comparison: the pending fields are cleared only if arg is
                // still the pending request, and stay if a newer request replaced it. The
                // cancellation is handled either way.
                if (pending != null && pending === arg) {
                    holder.pendingRequest = null
                    holder.pendingOutput = null
                }
                holder.cancellation?.let {
                    it.cancel()
                    // Nulling it after cancel() means a second run finds nothing to cancel.
                    holder.cancellation = null
                }
            }
            13 -> (target as TypefaceRequest).deliverTypeface(arg as Typeface?)
            14 -> (target as ComponentActivity).addObserverForBackInvoker(arg as OnBackPressedDispatcher)
            15 -> {
                val deferrableSurface = target as DeferrableSurface
                val stackTrace = arg as String?
                try {
                    // Any exception from get() leads to the error log and the rethrow below; arg
                    // is the stack trace text and is used only in that log.
                    deferrableSurface.terminationFuture.get()
                    deferrableSurface.logTermination("Surface terminated")
                } catch (exception: Exception) {
                    LogHelper.logError(
                        "DeferrableSurface",
                        "Unexpected surface termination for $deferrableSurface\nStack Trace:\n$stackTrace"
                    )
                    synchronized(deferrableSurface.lock) {
                        // Throwing inside the lock makes isClosed and useCount be read under it,
                        // so the message shows one consistent state; the lock is released as the
                        // exception leaves the block.
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                deferrableSurface,
                                deferrableSurface.isClosed,
                                deferrableSurface.useCount
                            ), exception
                        )
                    }
                }
            }
            16 -> {
                ((target as v_2).A as MutableLiveData<O_2>).removeObserver(arg as N_2)
            }
            17 -> {
                val observer = target as N_2
                if (observer.a.get()) observer.b.onNewData((arg as O_2).a)
            }
            18 -> SharedHelpers.applySparseUpdates(target as d_2?, arg as LongSparseArray<*>?)
            19 -> {
                val runnable = target as Runnable
                val tracker = arg as CompletionTracker
                // finally marks the tracker done even when the runnable throws, and the exception
                // still propagates. Kind 22 does the same with target and arg swapped.
                try {
                    runnable.run()
                } finally {
                    tracker.markDone()
                }
            }
            // A null screen host means the text is dropped.
            20 -> (target as HomeActivity).getScreenHost()?.showText(arg as String?)
            21 -> (target as UserMetadata).updateRolloutsState(arg as List<com.google.firebase.crashlytics.internal.metadata.RolloutAssignment>)
            22 -> {
                val runnable = arg as Runnable
                val tracker = target as CompletionTracker
                try {
                    runnable.run()
                } finally {
                    tracker.markDone()
                }
            }
            23 -> {
                throw (arg as Violation).also {
                    // also logs the violation before it is thrown, naming target as where it
                    // occurred.
                    Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (target as String?), it)
                }
            }
            24 -> {
                val control = target as CaptureControl
                // The session version is taken before the future is created and is handed to
                // SessionUpdateTask; propagate makes the arg completer finish with that future's
                // result or failure.
                val sessionVersion = control.nextSessionVersion()
                androidx.camera.core.impl.utils.futures.Futures.propagate(
                    androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(SessionUpdateTask(control, sessionVersion)),
                    arg as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
                )
            }
            25 -> {
                // The callback is removed from both the set and the executor map so the two stay
                // in step; a null callback is looked up like any other key.
                val captureCallbacks = (target as CaptureControl).captureCallbacks
                val callback = arg as androidx.camera.core.impl.CameraCaptureCallback?
                (captureCallbacks.callbacks as HashSet<Any?>).remove(callback)
                (captureCallbacks.callbackExecutors as ArrayMap<Any?, Any?>).remove(callback)
            }
            26 -> (target as CaptureResultDispatcher).run {
                // Finished listeners are collected and removed after the loop, so the HashSet is
                // not changed while it is iterated. With three listeners of which two return true,
                // one remains.
                val completedResponses: MutableSet<CaptureResultListener> = HashSet()
                val ongoingRequests = listeners as HashSet<CaptureResultListener>
                for (ongoingRequest in ongoingRequests) {
                    if (ongoingRequest.onCaptureResult(arg as TotalCaptureResult?)) completedResponses.add(ongoingRequest)
                }
                if (completedResponses.isNotEmpty()) ongoingRequests.removeAll(completedResponses)
            }
            // The Surface is released before the SurfaceTexture passed as arg.
            27 -> (target as Surface).release().also { (arg as SurfaceTexture).release() }
            28 -> (target as i_2).run {
                val session = s0
                val callbacks = arg as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Boolean>
                // A null session completes the completer with false without any further check.
                if (session == null) callbacks.set(false) else
                    callbacks.set(c.isUseCaseAttached(i_2.w(session)))
            }
            else -> {
                val list = arg as ArrayList<*>?
                val camera = target as i_2
                val control = camera.Q_3
                try {
                    camera.H(list)
                } finally {
                    // finishUpdate runs in finally, so it happens even when the call before it
                    // throws.
                    control.finishUpdate()
                }
            }
        }
    }
}
