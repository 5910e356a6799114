package app.dispatch

/** A camera id with the kind of quirk lookup it is for. */
class CameraIdHolder(val cameraId: String, val kind: Int)
