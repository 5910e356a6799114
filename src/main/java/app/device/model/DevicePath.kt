/*
 * Immutable device payload with the same Gson keys as Device but without id and system_version;
 * token again maps to "device_id".
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class DevicePath(
  @field:SerializedName("device_id") val token: String,
  @field:SerializedName("name") val name: String,
  @field:SerializedName("send_notification") val sendNotifications: Boolean?,
  @field:SerializedName("unique_id") val uniqueId: String
)
