package lambdas

import app.dispatch2.SurfaceOutputEvent
import consumers.ValueConsumer
import glprocessing.SurfaceProcessor
import processing.SurfaceOutputHandle

/**
 * Told when an output of a processor is asked to close (kind 1: a single-input processor, kind 2:
 * a dual one, the same steps): the processor stops drawing to it.
 */
class OutputCloseListener(
    private val kind: Int,
    private val processor: SurfaceProcessor,
    private val output: SurfaceOutputHandle,
) : ValueConsumer<SurfaceOutputEvent> {
    override fun accept(value: SurfaceOutputEvent) {
        // remove gives null once the output is gone, so a second close releases nothing.
        processor.outputSurfaces.remove(output)?.release()
    }
}
