/*
 * Exposes CameraX's list of device quirks.
 */
package quirk

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.core.impl.Quirks

object QuirkRegistry {
    /**
     * Lets Java call getQuirks() on the class itself.
     */
    @JvmStatic
    val quirks: Quirks
        get() = DeviceQuirks.getAll()
}
