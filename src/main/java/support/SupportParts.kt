package support

import dispatch.WorkInitializer

/** The callback a capture request hands its result to. */
interface ResultCallback

/** A step run under the event store's guard; kind 10 schedules every active context again. */
class StoreAction(private val initializer: WorkInitializer, private val kind: Int) {
    fun execute(): Any? {
        // Any other kind does nothing; the result is always null.
        if (kind == 10) {
            for (context in initializer.contexts()) {
                initializer.schedule(context)
            }
        }
        return null
    }
}
