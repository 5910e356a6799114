package processing

import android.graphics.SurfaceTexture
import android.view.Surface
import app.dispatch2.DispatchRunnable
import app.dispatch2.SurfaceOutputEvent
import app.dispatch2.SurfaceRequestEntry
import consumers.ValueConsumer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** The GL surface processor (one input, any number of outputs). */
typealias GlSurfaceProcessor = glprocessing.SurfaceProcessor

/**
 * An output surface of a processor: [getSurface] hands the surface out with the listener that is
 * told, on its executor, when the output is asked to close.
 */
class SurfaceOutputHandle(private val surface: Surface) {
    private var executor: Executor? = null
    private val closeListener = AtomicReference<ValueConsumer<SurfaceOutputEvent>?>()

    /**
     * Each call replaces the executor and listener, so requestClose always uses the latest pair.
     */
    fun getSurface(executor: Executor, listener: ValueConsumer<SurfaceOutputEvent>): Surface {
        this.executor = executor
        closeListener.set(listener)
        return surface
    }

    /** Asks the processor using this output to let it go. */
    fun requestClose() {
        // Does nothing before getSurface has been called, since executor is still null.
        executor?.execute(DispatchRunnable(8, this, closeListener))
    }
}

/** Frees an input surface of [processor] once [request] is done with it. */
class SurfaceReleaseCallback(
    private val processor: GlSurfaceProcessor,
    private val request: SurfaceRequestEntry,
    private val surfaceTexture: SurfaceTexture,
    private val surface: Surface,
) : Runnable {
    override fun run() {
        // Listeners are removed before the release, so no callback reaches a released texture or
        // surface.
        request.setTransformationListener(processor.glExecutor, null)
        surfaceTexture.setOnFrameAvailableListener(null)
        surfaceTexture.release()
        surface.release()
        // The count drops before releaseIfReady, so that check sees this input as gone.
        processor.inputSurfaceCount--
        processor.releaseIfReady()
    }
}
