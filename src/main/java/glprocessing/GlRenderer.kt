package glprocessing

import android.opengl.GLES20
import android.view.Surface

/** The GL side of a surface processor: the input textures and the output surfaces it draws to. */
class GlRenderer {
    @JvmField
    var initialized = false

    @JvmField
    var glThread: Thread? = null

    @JvmField
    var textureId = 0

    @JvmField
    var frontTextureId = 0

    @JvmField
    var backTextureId = 0

    private val outputSurfaces = ArrayList<Surface>()

    /** Makes the input textures; runs on the GL thread, which every later call must use too. */
    fun init() {
        val ids = IntArray(2)
        GLES20.glGenTextures(2, ids, 0)
        textureId = ids[0]
        // The front texture is the same texture as textureId; only the back texture gets its own
        // id.
        frontTextureId = ids[0]
        backTextureId = ids[1]
        // Kept so later calls can be compared against the thread that made the textures.
        glThread = Thread.currentThread()
        // Set last, after all texture ids are assigned.
        initialized = true
    }

    fun registerOutputSurface(surface: Surface) {
        outputSurfaces.add(surface)
    }

    fun release() {
        // The surfaces are only forgotten here, not released.
        outputSurfaces.clear()
        initialized = false
    }
}
