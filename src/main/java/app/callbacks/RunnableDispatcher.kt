/*
 * Runs one deferred action per instance, where `opcode` selects the action and `target` is cast to
 * whatever that action needs. The actions include completing pending completers, flushing a queued
 * image, closing or releasing camera and GL resources, marking processors released, recreating an
 * activity along version-dependent paths, dispatching pause and stop lifecycle events, a traced
 * layout and semantics pass, launching a tutorial screen and refreshing installations. Several
 * branches clear a field on the target after acting, so running the same instance again does not
 * repeat the work. A target that does not match its opcode throws ClassCastException only when
 * `run` executes.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Trace

import androidx.activity.i_2
import androidx.activity.m_2
import androidx.camera.camera2.internal.compat.q_2
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.compose.ui.platform.p_2
import androidx.compose.ui.platform.v_2
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

import async.CallbackRunnable

import camera.CaptureRequestHolder
import camera.ImageDispatcher
import camera.Releasable

import cameraops.CaptureTask

import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.tutorial.TutorialActivity
import app.merged.SlotHolder
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.installations.FirebaseInstallations

import dispatch.WorkInitializer

import dualprocessing.DualSurfaceProcessor

import eventstore.EventStore

import futures.ActionRunnable

import glprocessing.ClosableOutput
import glprocessing.SurfaceLink
import glprocessing.SurfaceProcessor

import java.util.AbstractMap
import java.util.concurrent.ScheduledFuture

import recreation.ActivityRecreation
import recreation.RecreationCallbacks

import scheduling.ScheduledAction

import support.ResultCallback
import support.StoreAction

/**
 * `opcode` is fixed at construction, so reposting the same instance always re-runs the same
 * branch.
 */
class RunnableDispatcher(
    @JvmField val target: Any,
    @JvmField val opcode: Int
) : Runnable {

    override fun run() {
        when (opcode) {
            // The completer is completed with null and then cleared, so a second run finds null
            // and does nothing.
            0 -> {
                val holder = target as PendingCompletion
                val completer = holder.completer
                if (completer != null) {
                    completer.set(null)
                    holder.completer = null
                }
            }
            // Under the dispatcher's lock, the pending task is cleared and any image stored
            // meanwhile is taken out and dispatched. The image is therefore delivered once and not
            // left behind.
            1 -> {
                val dispatcher = target as ImageDispatcher
                synchronized(dispatcher.lock) {
                    dispatcher.pendingTask = null
                    val image = dispatcher.pendingImage
                    if (image != null) {
                        dispatcher.pendingImage = null
                        dispatcher.dispatch(image)
                    }
                }
            }
            2 -> (target as androidx.camera.core.c_2).n()
            // only verifies that the callback is present
            3 -> (target as CaptureRequestHolder).callback as ResultCallback
            4 -> (target as CaptureTask).complete()
            5 -> (target as ScheduledFuture<*>).cancel(true)
            6 -> (target as Completer<Any?>).set(null)
            7 -> {
                val initializer = target as WorkInitializer
                val action = StoreAction(initializer, 10)
                (initializer.store as EventStore).runGuarded(action)
            }
            8 -> (target as ClosableOutput).close()
            9 -> {
                val processor = target as SurfaceProcessor
                // The flag is set before `releaseIfReady` so that its check already sees the
                // processor as released.
                processor.released = true
                processor.releaseIfReady()
            }
            10 -> (target as Releasable).release()
            11 -> (target as DeferrableSurface).close()
            // Every SurfaceLink in the node output is closed; a null output means there is nothing
            // to close.
            12 -> {
                val map: AbstractMap<*, *>? = (target as SlotHolder).C as SurfaceProcessorNode.Out?
                if (map != null) {
                    for (edge in map.values as Collection<SurfaceLink>) {
                        edge.close()
                    }
                }
            }
            13 -> {
                val processor = target as DualSurfaceProcessor
                // As in opcode 9, the released flag is set before the readiness check runs.
                processor.released = true
                processor.releaseIfReady()
            }
            14 -> {
                val map: AbstractMap<*, *>? = (target as com.facebook.d_2).d as DualSurfaceProcessorNode.Out?
                if (map != null) {
                    for (edge in map.values as Collection<SurfaceLink>) {
                        edge.close()
                    }
                }
            }
            15 -> {
                val activity = target as Activity
                // A finishing activity is left alone. On SDK 28 and later, `recreate` is called
                // directly.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // On 26 and 27 the activity is relaunched through reflection
                        val relaunchNeeded = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRecreation.relaunchMethod
                        // The reflective path is tried only if a stop method is available, and, on
                        // 26 and 27, also the relaunch method. For example, SDK 27 with a null
                        // `relaunchMethod` falls straight to the plain `recreate` below.
                        if ((!relaunchNeeded || relaunchMethod != null) &&
                            (ActivityRecreation.stopMethod != null || ActivityRecreation.legacyStopMethod != null)
                        ) {
                            try {
                                val token = ActivityRecreation.tokenField.get(activity)
                                // The main-thread field is read only once a token was found.
                                val mainThread = if (token != null) ActivityRecreation.mainThreadField.get(activity) else null
                                if (token != null && mainThread != null) {
                                    val application = activity.application
                                    val callbacks = RecreationCallbacks(activity)
                                    // The lifecycle callbacks are registered before the relaunch.
                                    // The handler posts the ActionRunnable before the relaunch and
                                    // the CallbackRunnable in `finally`, so both run later on that
                                    // handler in that order.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = ActivityRecreation.mainHandler
                                    handler.post(ActionRunnable(6, callbacks, token))
                                    try {
                                        if (relaunchNeeded) {
                                            relaunchMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(CallbackRunnable(6, application, callbacks))
                                    }
                                    // This return skips the plain `recreate` fallback after the
                                    // reflective path has been taken.
                                    return
                                }
                            } catch (e: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            16 -> (target as ScheduledAction).perform()
            17 -> {
                val executor = target as i_2
                // The stored runnable runs at most once per assignment and is cleared only after
                // it returns.
                val runnable = executor.A
                if (runnable != null) {
                    runnable.run()
                    executor.A = null
                }
            }
            18 -> m_2.a(target as m_2)
            19 -> (target as q_2).b.onCameraAccessPrioritiesChanged()
            20 -> (target as androidx.camera.camera2.internal.e_2).a()
            21 -> (target as androidx.camera.camera2.internal.f_2).a()
            22 -> (target as androidx.concurrent.futures.ResolvableFuture<*>).cancel(true)
            23 -> androidx.compose.material.ripple.i_2.a(target as androidx.compose.material.ripple.i_2)
            24 -> {
                val view = target as p_2
                view.s1 = false
                // The stored event must be present, since `!!` throws otherwise, and its masked
                // action must be 10. Any other action raises the IllegalStateException.
                val event = view.m1!!
                if (event.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.K(event)
            }
            25 -> {
                val delegate = target as v_2
                // Each trace section is ended in `finally`, so an exception still leaves the
                // sections balanced.
                Trace.beginSection("measureAndLayout")
                try {
                    delegate.d.v(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.n()
                } finally {
                    Trace.endSection()
                }
                // The flag is cleared only after both passes return; if either throws, it stays
                // set.
                delegate.L = false
            }
            26 -> {
                val owner = target as androidx.lifecycle.N_2
                val resumedCount = owner.A
                val registry: LifecycleRegistry = owner.L
                // ON_PAUSE is dispatched only when `owner.A` is 0, which also sets `owner.B`.
                // ON_STOP follows only when `owner.c` is 0 and B is set. For example, A = 0 and c
                // = 0 dispatch both events in one run.
                if (resumedCount == 0) {
                    owner.B = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.c == 0 && owner.B) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.C = true
                }
            }
            27 -> (target as CarouselLayoutManager).refreshKeylineState()
            28 -> {
                // The tutorial screen is started with HomeActivity as the context.
                val context: Context = target as HomeActivity
                context.startActivity(Intent(context, TutorialActivity::class.java))
            }
            else -> (target as FirebaseInstallations).registerOrRefresh()
        }
    }
}
