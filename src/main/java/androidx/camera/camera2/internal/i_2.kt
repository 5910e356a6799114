package androidx.camera.camera2.internal

import androidx.camera.core.impl.UseCaseAttachState
import cameracontrol.CaptureControl

/**
 * A camera's state the posted camera steps use: [c] records the attached use cases, [Q_3] is its
 * capture control, [s0] its metering-repeating session (null when none), and [H] attaches use cases.
 */
class i_2(
    @JvmField val c: UseCaseAttachState,
    @JvmField val Q_3: CaptureControl,
    private val attachUseCases: (List<*>?) -> Unit,
) {
    @JvmField
    var s0: Any? = null

    fun H(useCases: List<*>?) = attachUseCases(useCases)

    /**
     * w gives the same id for the same session object, so attach and detach must pass that object;
     * hash 42 gives "MeteringRepeating42".
     */
    companion object {
        /** The id the metering-repeating session is attached under. */
        @JvmStatic
        fun w(session: Any): String = "MeteringRepeating" + session.hashCode()
    }
}
