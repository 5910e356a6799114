package eventstore

import support.StoreAction

/** The event store's guard: one guarded action runs at a time. */
class EventStore {
    private val lock = Any()

    /**
     * synchronized is reentrant, so a guarded action may call runGuarded again on the same thread.
     */
    fun runGuarded(action: StoreAction): Any? = synchronized(lock) { action.execute() }
}
