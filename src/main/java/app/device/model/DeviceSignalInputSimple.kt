/*
 * Carries only a signal type, which is "device_update" unless another is given.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class DeviceSignalInputSimple(
  @field:SerializedName("type") val type: String  = "device_update"
) {
  override fun toString(): String= "DeviceSignalInputSimple(type=$type)"
}
