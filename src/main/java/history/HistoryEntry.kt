package history

/** A history entry; timestamp is null when the time is unknown. */
class HistoryEntry(val timestamp: Long?)
