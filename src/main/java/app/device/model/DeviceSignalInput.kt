/*
 * Pairs a signal type with a new status string, both mapped by Gson.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class DeviceSignalInput(
  @field:SerializedName("type") val type: String,
  @field:SerializedName("new_status") val newStatus: String
) {
  /**
   * Builds text by appending in order, giving for example DeviceSignalInput(type=a, newStatus=b).
   */
  override fun toString(): String= buildString {
    "DeviceSignalInput(type=".let(::append)
    append(type); ", newStatus=".let(::append)
    append(newStatus); ")".let(::append)
  }
}
