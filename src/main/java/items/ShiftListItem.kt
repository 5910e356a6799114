package items

/** A row of the shift list: the shift's start and end, "HH:mm". */
typealias ShiftListItem = item.ShiftItem
