package ordering

/** A record placed at the given position. */
class OrderedRecord(val position: Int)
