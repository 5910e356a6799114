package ordering

/** An item placed at the given position. */
class OrderedItem(val position: Int)
