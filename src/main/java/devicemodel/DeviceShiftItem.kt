package devicemodel

/** One shift row of a user's device: its icon, its "from-until(duration)" text, and whether it runs now. */
data class DeviceShiftItem(val iconRes: Int, val text: String, val isActive: Boolean)
