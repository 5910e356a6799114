package preview

import android.graphics.SurfaceTexture

/** The texture view that keeps a surface texture after it was detached. */
class TextureViewHost {
    /**
     * Null while the host holds no detached surface texture.
     */
    var detachedTexture: SurfaceTexture? = null
}

/** Listens to a host's surface texture. */
class SurfaceListener(val owner: TextureViewHost)
