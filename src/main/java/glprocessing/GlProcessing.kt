package glprocessing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import java.util.concurrent.Executor

/** An output of a surface processor that is closed when the processor lets it go. */
fun interface ClosableOutput {
    fun close()
}

/** An edge between two processing nodes (CameraX's SurfaceEdge). */
typealias SurfaceLink = androidx.camera.core.processing.SurfaceEdge

/**
 * A surface processor that draws its input texture to its output surfaces on its own GL thread.
 * Once release was asked for and no input surface is left, it frees the renderer and the thread.
 */
open class SurfaceProcessor(private val glThreadHolder: HandlerThread) : SurfaceTexture.OnFrameAvailableListener {
    @JvmField
    val glHandler = Handler(glThreadHolder.looper)

    @JvmField
    val glExecutor = Executor { glHandler.post(it) }

    @JvmField
    val renderer = GlRenderer()

    @JvmField
    val outputSurfaces = LinkedHashMap<Any, Surface>()

    @JvmField
    var released = false

    @JvmField
    var inputSurfaceCount = 0

    /** The rotation its input's frames are drawn with. */
    @JvmField
    var rotationDegrees = 0

    private var freed = false

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        // Frames that arrive after release was asked for are not latched.
        if (!released) surfaceTexture.updateTexImage()
    }

    fun releaseIfReady() {
        // Frees only when release was asked for and no input surface is left; freed makes later
        // calls do nothing.
        if (released && inputSurfaceCount == 0 && !freed) {
            freed = true
            outputSurfaces.clear()
            renderer.release()
            // quitSafely lets GL work that is already due finish before the thread stops.
            glThreadHolder.quitSafely()
        }
    }
}
