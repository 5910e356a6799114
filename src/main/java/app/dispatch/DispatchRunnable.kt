/*
 * Runs one of many unrelated jobs, chosen by the integer kind, on whatever thread executes the
 * runnable. Each instance carries up to three arguments in target, payload and callback. run()
 * casts them to the types the chosen branch expects. Branches follow a few shapes: pick one of two
 * runnables by a session's active flag (1, 5), configure a session and settle a completer (2, 4),
 * update caller-owned objects (0, 6, the final branch), or forward the three values to another
 * object's method. The instance keeps no state of its own; everything it changes lives in the
 * objects it was given.
 */
package app.dispatch

import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.N_2
import androidx.camera.core.impl.j
import androidx.fragment.app.H0_2
import androidx.fragment.app.u0_2
import androidx.lifecycle.F_2
import androidx.lifecycle.I_2
import capture.ListenerHolder
import com.facebook.o_2
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import common.Message
import common.SurfaceRequest
import emoji.EmojiLoader
import fontloader.FontHolder
import fontloader.FontListener
import fontloader.MetadataLoader
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import listeners.TransformationCallback
import loading.EmojiCallback
import logging.Logger
import monitoring.RequestEntry
import network.CallHolder
import preview.SurfaceViewHolder
import processing.Session
import processing.TaskEntry
import rendering.RenderSession
import retrofit2.M_2
import retrofit2.g_2
import retrofit2.l_2

/**
 * Runnable whose work is chosen by [kind]; [target], [payload] and [callback] hold its arguments.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val callback: Any?,
) : Runnable {

    /**
     * Fixes kind at 2, so run() passes message to the session's dispatcher and settles completer
     * with the outcome.
     */
    constructor(session: Session, message: Message, completer: androidx.concurrent.futures.j) : this(session, 2, message, completer) {
        val map = emptyMap<Any, Any>()
    }

    /**
     * Fixes kind at 4, the render-session counterpart of the constructor above, which configures
     * the session's renderer instead.
     */
    constructor(session: RenderSession, message: Message, completer: androidx.concurrent.futures.j) : this(session, 4, message, completer) {
        val map = emptyMap<Any, Any>()
    }

    /**
     * A kind paired with the wrong argument types throws ClassCastException here, when the
     * runnable executes, not when it is built. Kinds without a branch of their own, including
     * negatives and anything above 15, fall into the final registration branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Logs the finished request, then removes callback from host.requests; if that
                // entry is absent, remove returns false and the list is left unchanged.
                val host = target as AppHost
                Log.d(
                    "RequestMonitor",
                    "RequestListener " + payload as Request? + " done " + host
                )
                (host.requests as MutableList<Any?>).remove(callback as RequestEntry?)
            }

            // Exactly one of the two runnables runs, chosen by isActive at the moment run()
            // executes rather than when the runnable was built.
            1 -> if ((target as Session).isActive) {
                (payload as Runnable).run()
            } else {
                (callback as Runnable).run()
            }

            2 -> {
                val message = payload as Message?
                val map = emptyMap<Any, Any>()
                val completer = callback as androidx.concurrent.futures.j
                val session = target as Session
                // Only RuntimeException is caught. completer.a is reached only after configure
                // returns normally, so a single outcome reaches the completer. Errors and other
                // throwables propagate out of run() and leave the completer unsettled.
                try {
                    session.dispatcher.configure(message)
                    completer.a(null)
                } catch (e: RuntimeException) {
                    completer.b(e)
                }
            }

            3 -> {
                (target as o_2).j(payload as TaskEntry?, callback as Map.Entry<*, *>?)

            }

            4 -> {
                val message = payload as Message?
                val map = emptyMap<Any, Any>()
                val completer = callback as androidx.concurrent.futures.j
                val session = target as RenderSession
                // Same pattern as kind 2, applied to the render session's renderer.
                try {
                    session.renderer.configure(message)
                    completer.a(null)
                } catch (e: RuntimeException) {
                    completer.b(e)
                }
            }

            // Same choice as kind 1, using the render session's active flag.
            5 -> if ((target as RenderSession).isActive) {
                (payload as Runnable).run()
            } else {
                (callback as Runnable).run()
            }

            6 -> {
                val requestCallback = (target as SurfaceViewHolder).surfaceRequestCallback
                // The previous request is cancelled first, on both paths below.
                requestCallback.cancelPreviousRequest()
                // skipNextRequest is one-shot: it is cleared here, so only the next request is
                // declined. That request is told no surface will be provided, and its completer
                // receives null.
                if (requestCallback.skipNextRequest) {
                    requestCallback.skipNextRequest = false
                    (payload as SurfaceRequest).willNotProvideSurface()
                    (payload as SurfaceRequest).completer.a(null)
                } else {
                    // Request, listener, target size and a reset surfaceProvided are all stored
                    // before tryToComplete is called.
                    requestCallback.surfaceRequest = payload as SurfaceRequest
                    requestCallback.listener = callback as TransformationCallback?
                    val size = (payload as SurfaceRequest).resolution
                    requestCallback.targetSize = size
                    requestCallback.surfaceProvided = false
                    // If completion fails, the holder is sized to the request's resolution and the
                    // request waits; for example, a 1920x1080 request calls setFixedSize(1920,
                    // 1080).
                    if (!requestCallback.tryToComplete()) {
                        Logger.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                        requestCallback.implementation.surfaceView.holder.setFixedSize(size.width, size.height)
                    }
                }
            }

            7 -> {
                // Forwards the session and surface unchanged to the wrapped state callback.
                val stateCallback = (target as androidx.camera.camera2.internal.compat.e_2).a
                stateCallback.onSurfacePrepared(payload as CameraCaptureSession, callback as Surface)
            }

            8 -> {
                // When previous is not null it goes to liveData.i before callback goes to
                // liveData.f; a null previous skips straight to f.
                val liveData: F_2<*> = (target as androidx.camera.camera2.internal.compat.v_2).A as I_2<*>
                val previous = payload as N_2?
                if (previous != null) {
                    liveData.i(previous)
                }
                liveData.f(callback as N_2)
            }

            9 -> {
                val group = target as ViewGroup
                // The view transition is ended on the group before transition is passed on through
                // transition.c.a.c.
                val transition = callback as androidx.fragment.app.d_2
                group.endViewTransition(payload as View?)
                transition.c.a.c(transition)
            }

            10 -> {
                val transitionInfo = callback as androidx.fragment.app.m_2
                val inFragment = (target as H0_2).c
                val outFragment = (payload as H0_2).c
                val fragmentTransitionCallback = u0_2.a
                // transitionInfo.o decides whose enter transition callback is read: the outgoing
                // fragment from payload when true, the incoming one from target otherwise.
                if (transitionInfo.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }

            11 -> {
                // Kinds 11 and 12 only forward their three values to static methods, in target,
                // payload, callback order.
                CrashlyticsCore.i(
                    target as CrashlyticsCore,
                    payload as Throwable,
                    callback as Map<String, String>
                )
            }

            12 -> {
                val container = callback as ConfigContainer
                ConfigGetParameterHandler.a(
                    target as BiConsumer<String, ConfigContainer>,
                    payload as String,
                    container
                )
            }

            13 -> {
                val emojiLoader = target as EmojiLoader
                val done = payload as EmojiCallback
                val executor = callback as ThreadPoolExecutor
                // A null entry is turned into a RuntimeException, so it takes the same failure
                // path as any other throwable.
                try {
                    val entry = android.support.v4.media.session.a_2.g(emojiLoader.context)
                    if (entry != null) {
                        val fontHolder = entry.loader as FontHolder
                        synchronized(fontHolder.lock) {
                            // The executor is assigned under the holder's lock. entry.loader must
                            // be both a FontHolder and a MetadataLoader, or a cast throws and the
                            // failure path runs.
                            fontHolder.executor = executor
                        }
                        (entry.loader as MetadataLoader).load(FontListener(done, executor))
                    } else {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                } catch (e: Throwable) {
                    // On any throwable, including one from load itself, done is told of the
                    // failure and the executor is shut down. On success the executor stays
                    // running.
                    done.onLoadFailed(e)
                    executor.shutdown()
                }
            }

            14 -> {
                val enqueue = (target as CallHolder).call as l_2<Any?>
                // When enqueue.A.c() is true, payload.g receives a new IOException with message
                // Canceled and callback is ignored; otherwise payload.m receives callback.
                if (enqueue.A.c()) {
                    (payload as g_2<Any?>).g(
                        enqueue,
                        IOException("Canceled")
                    )
                } else {
                    (payload as g_2<Any?>).m(enqueue, callback as M_2<Any?>)
                }
            }

            15 -> {
                // Passes the throwable held in callback straight to payload.g.
                val enqueue = (target as CallHolder).call as l_2<Any?>
                (payload as g_2<Any?>).g(enqueue, callback as Throwable)
            }

            else -> {
                // Registering the same callback twice leaves one entry in callbacks, and the
                // ArrayMap keeps only the executor from the latest registration.
                val registry = (target as ListenerHolder).registry
                (registry.callbacks as HashSet<j>).add(callback as j)
                (registry.executors as ArrayMap<j, Executor>)[callback] = payload as Executor
            }
        }
    }

}
