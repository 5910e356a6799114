package app.dispatch2

import android.util.Size
import android.view.Surface
import listeners.TransformationListener
import processing.SurfaceOutputHandle
import java.util.concurrent.Executor

/** A value an observable hands its observers. */
open class ObservedValue

/** A state an observable hands its observers. */
open class ObservedState

/** Holds a resource until it is released. */
fun interface ResourceHandle {
    fun release()
}

/** Told when a surface is requested. */
fun interface SurfaceRequestListener {
    fun onSurfaceRequested(request: SurfaceRequestEntry?)
}

/** Tells an output's listener that the output is asked to close. */
class SurfaceOutputEvent(val output: SurfaceOutputHandle)

/**
 * A request for a surface of [resolution] (from the front camera when [frontCamera]): the
 * provider hands a surface over with [provideSurface] and is told on its executor when the
 * request is done with it ([finish]).
 */
class SurfaceRequestEntry(val resolution: Size, val frontCamera: Boolean) {
    private var surface: Surface? = null
    private var doneExecutor: Executor? = null
    private var onDone: Runnable? = null
    private var transformationListener: TransformationListener? = null

    /**
     * The executor is not kept. The listener replaces any earlier one, and null clears it.
     */
    fun setTransformationListener(executor: Executor, listener: TransformationListener?) {
        transformationListener = listener
    }

    /**
     * A later call replaces the surface, executor and callback of an earlier one.
     */
    fun provideSurface(surface: Surface, executor: Executor, onDone: Runnable) {
        this.surface = surface
        doneExecutor = executor
        this.onDone = onDone
    }

    /** Ends the request: the provider is told that its surface is free. */
    fun finish() {
        // onDone is cleared first, so a second finish() returns at once and the provider is told
        // at most once. Before provideSurface, finish() does nothing.
        val done = onDone ?: return
        onDone = null
        surface = null
        // The callback runs on the provider's executor, never inline.
        doneExecutor?.execute(done)
    }
}
