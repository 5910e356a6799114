/*
 * Carries one device entry as a value type: id, name, two icon resource ids, a nullable alert
 * level and SDK version, and an enabled flag.
 */
package v3

data class OrganizationDeviceListUI(
    val id: Long,
    val name: String,
    val shiftIconResId: Int,
    val statusIconResId: Int,
    val alertLevel: String?,
    val sdkVersion: Int?,
    val enabled: Boolean
) {
    // The last property is printed without a label.
    override fun toString(): String =
        "OrganizationDeviceListUI(id=$id, name=$name, shiftIconResId=$shiftIconResId, statusIconResId=$statusIconResId" +
            ", alertLevel=$alertLevel, sdkVersion=$sdkVersion$enabled)"
}
