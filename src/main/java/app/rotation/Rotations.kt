package app.rotation

import androidx.camera.core.impl.utils.TransformUtils

/**
 * Example: -90 gives 270 and 450 gives 90.
 */
object Rotations {
    /** Brings degrees into 0 until 360. */
    fun normalize(degrees: Int): Int = TransformUtils.within360(degrees)
}
