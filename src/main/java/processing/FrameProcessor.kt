package processing

/** The configuration of one processor output; [target] is its use-case bit set. */
class OutConfig(val target: Int)

/** A surface a processor draws its output into. */
class OutputSurface(val surface: android.view.Surface?)

/**
 * Draws into one output surface.
 */
interface FrameProcessor {
    fun processOutput(output: OutputSurface)
}

/**
 * Draws into the output surface of a dual setup.
 */
interface DualFrameProcessor {
    fun processDualOutput(output: OutputSurface)
}
