package app.transform

/** CameraX's output configuration, the key of a node's pending rotation updates. */
typealias RotationKey = androidx.camera.core.processing.util.OutConfig

/**
 * Both properties only read the OutConfig; they compute nothing.
 */
val RotationKey.degrees: Int get() = rotationDegrees

val RotationKey.mirrored: Boolean get() = isMirroring
