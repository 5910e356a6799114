package ranking

/** An item with its ranking score. */
class RankedItem(val score: Int)
