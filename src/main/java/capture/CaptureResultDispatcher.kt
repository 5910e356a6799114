package capture

import cameracontrol.CaptureResultListener

/** Hands capture results to its listeners until each says it is done. */
class CaptureResultDispatcher {
    @JvmField
    val listeners = HashSet<CaptureResultListener>()
}
