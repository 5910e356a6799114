/*
 * Describes one status period of an organization device, with optional start and end strings
 * mapped by Gson.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class DeviceStatusHistoryItem(
  @field:SerializedName("status") var status: String,
  @field:SerializedName("start") var start: String?,
  @field:SerializedName("end") var end: String?,
  @field:SerializedName("organization_device_id") var organizationDeviceId: String
) {
  /**
   * Prints organizationDeviceId under the label deviceId, and a null start or end is appended as
   * the text null.
   */
  override fun toString(): String = buildString {
    "DeviceStatusHistoryItem(status=".let(::append)
    append(status); ", start=".let(::append); append(start); ", end=".let(::append)
    append(end); ", deviceId=".let(::append); append(organizationDeviceId); ")".let(::append)
  }
}
