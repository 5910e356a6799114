package item

/** A work shift as listed in the shift dialog. */
data class ShiftItem(val startTime: String, val endTime: String)
