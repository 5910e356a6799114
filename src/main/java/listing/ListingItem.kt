package listing

/** An item of a listing at the given index. */
class ListingItem(val index: Int)
