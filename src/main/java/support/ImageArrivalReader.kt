package support

import androidx.camera.core.impl.ImageReaderProxy

/** A reader told of each image arriving; [unacquiredImageCount] counts arrivals not yet acquired, under [lock]. */
abstract class ImageArrivalReader {
    @JvmField
    val lock = Any()

    @JvmField
    var unacquiredImageCount = 0

    /**
     * Called for each arriving image; change unacquiredImageCount only while holding lock.
     */
    abstract fun imageIncoming(imageReader: ImageReaderProxy)
}
