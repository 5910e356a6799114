package app.capture

/** Hands the sink its new rotation and target rotation when run. */
class RotationUpdate(val sink: OutputSink, val rotationDegrees: Int, val targetRotation: Int) : Runnable {
    /**
     * The values are fixed at construction and applied on whatever thread runs this.
     */
    override fun run() = sink.updateTransformation(rotationDegrees, targetRotation)
}
