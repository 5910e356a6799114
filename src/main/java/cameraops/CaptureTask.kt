package cameraops

/** A capture step that is finished by a later call. */
fun interface CaptureTask {
    fun complete()
}
