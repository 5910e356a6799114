package listeners

import app.dispatch2.SurfaceRequestEntry
import glprocessing.SurfaceProcessor

/** Told the transformation of a request's frames (kind 11: the rotation the processor applies). */
class TransformationListener(
    private val kind: Int,
    private val processor: SurfaceProcessor,
    private val request: SurfaceRequestEntry,
) {
    fun onTransformation(rotationDegrees: Int) {
        // Only the rotation is stored; the request is left unchanged.
        processor.rotationDegrees = rotationDegrees
    }
}
