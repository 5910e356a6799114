package preview

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicReference

/** A TextureView preview; [nextFrameCompleter] is completed when the next frame arrives. */
class TextureViewImpl {
    /**
     * Atomic, so the completer can be set and taken from different threads.
     */
    @JvmField
    val nextFrameCompleter = AtomicReference<CallbackToFutureAdapter.Completer<Any?>?>()
}
