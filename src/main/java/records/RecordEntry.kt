package records

/** A stored record; timestamp is null when the time is unknown. */
class RecordEntry(val timestamp: Long?)
