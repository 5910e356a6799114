package camera

/** A capture request together with the callback that gets its result. */
class CaptureRequestHolder(@JvmField val callback: Any?)

/**
 * Hands images to [consumer] one at a time: an image that arrives while a dispatch task is posted
 * waits in [pendingImage] (a newer one replaces it) until that task runs.
 */
class ImageDispatcher(private val consumer: (Any) -> Unit) {
    @JvmField
    val lock = Any()

    @JvmField
    var pendingTask: Runnable? = null

    @JvmField
    var pendingImage: Any? = null

    fun dispatch(image: Any) = consumer(image)
}

/** Something that holds a resource until it is released. */
fun interface Releasable {
    fun release()
}
