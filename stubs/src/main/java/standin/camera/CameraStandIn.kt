// Stand-in for the phone's camera (a device): whoever opens it gets the frames handed to it.
package standin.camera

import android.graphics.Bitmap
import java.util.concurrent.CopyOnWriteArrayList

object CameraStandIn {
    private val consumers = CopyOnWriteArrayList<(Bitmap) -> Unit>()

    /** Starts delivering frames to [consumer] until the returned handle is closed. */
    fun open(consumer: (Bitmap) -> Unit): AutoCloseable {
        consumers.add(consumer)
        return AutoCloseable { consumers.remove(consumer) }
    }

    val isOpen: Boolean get() = consumers.isNotEmpty()

    /** Hands one frame to every open consumer; returns false when nobody has the camera open. */
    fun hand(frame: Bitmap): Boolean {
        if (consumers.isEmpty()) return false
        consumers.forEach { it(frame) }
        return true
    }
}
