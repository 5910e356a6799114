package preview

import android.os.CancellationSignal
import app.dispatch2.SurfaceRequestEntry
import app.dispatch2.SurfaceRequestListener

/** A preview's controller: [surfaceRequestListener] is told each surface request. */
class PreviewController(@JvmField var surfaceRequestListener: SurfaceRequestListener)

/** The surface request a preview view is working on, its output, and how to cancel it. */
class PreviewSurfaceHolder {
    /**
     * Null while no surface request is pending.
     */
    @JvmField
    var pendingRequest: SurfaceRequestEntry? = null

    @JvmField
    var pendingOutput: Any? = null

    /**
     * Null while there is nothing to cancel.
     */
    @JvmField
    var cancellation: CancellationSignal? = null
}
