package dispatch

/**
 * Puts the event contexts still in [store] back on the scheduler when the process starts:
 * [contexts] lists the active contexts, [schedule] schedules one.
 */
class WorkInitializer(
    @JvmField val store: Any,
    @JvmField val contexts: () -> Iterable<Any>,
    @JvmField val schedule: (Any) -> Unit,
)
