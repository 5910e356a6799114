package app.items

/** An item picked from a picker's result list. */
open class PickedItem
