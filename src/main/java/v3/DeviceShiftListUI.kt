package v3

internal data class DeviceShiftListUI(
    val iconResId: Int,
    val description: String,
    val enabled: Boolean
) {
    // The last property is printed without a label.
    override fun toString(): String =
        "DeviceShiftListUI(iconResId=$iconResId, description=$description$enabled)"
}
