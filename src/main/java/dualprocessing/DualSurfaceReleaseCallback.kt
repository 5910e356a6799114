package dualprocessing

import android.graphics.SurfaceTexture
import android.view.Surface

/** Frees an input surface of [processor] once its request is done with it. */
class DualSurfaceReleaseCallback(
    private val processor: DualSurfaceProcessor,
    private val surfaceTexture: SurfaceTexture,
    private val surface: Surface,
) : Runnable {
    override fun run() {
        // The listener is removed first so no frame callback reaches a released texture.
        surfaceTexture.setOnFrameAvailableListener(null)
        surfaceTexture.release()
        surface.release()
        // Decremented before releaseIfReady, which frees the processor only at zero inputs.
        processor.inputSurfaceCount--
        processor.releaseIfReady()
    }
}
