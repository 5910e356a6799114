package dualprocessing

import android.graphics.SurfaceTexture
import android.os.HandlerThread
import glprocessing.SurfaceProcessor

/**
 * A surface processor of two camera inputs: the back camera's texture paces the frames, the front
 * camera's is kept for sampling.
 */
class DualSurfaceProcessor(glThread: HandlerThread) : SurfaceProcessor(glThread) {
    /**
     * Both textures stay null until set; they are public fields for direct access.
     */
    @JvmField
    var frontTexture: SurfaceTexture? = null

    @JvmField
    var backTexture: SurfaceTexture? = null
}

/**
 * A second name for the same class.
 */
typealias DualGlSurfaceProcessor = DualSurfaceProcessor
