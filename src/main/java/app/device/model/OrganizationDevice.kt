/*
 * Models a device within a user organization as Gson maps it by key: its alert and shift
 * preference lists, notification and email flags, an optional email, a status string, an optional
 * linked device number and system version, and a unique id read as java.util.UUID. All properties
 * are immutable, and toString builds a fixed-order description of every field.
 */
package app.device.model

import com.google.gson.annotations.SerializedName
import java.util.UUID
import data.AlertEntity
import preferences.ShiftPreference

data class OrganizationDevice(
  @field:SerializedName("id") val id: Long,
  @field:SerializedName("user_organization") val userOrganization: Long,
  @field:SerializedName("name") val name: String,
  @field:SerializedName("alert_preferences") val alertPreferences: List<AlertEntity>,
  @field:SerializedName("shift_preferences") val shiftPreferences: List<ShiftPreference>,
  @field:SerializedName("send_notification") val sendNotification: Boolean,
  @field:SerializedName("send_email") val sendEmail: Boolean,
  @field:SerializedName("email") val email: String?,
  @field:SerializedName("status") val status: String,
  @field:SerializedName("device") val device: Long?,
  @field:SerializedName("system_version") val systemVersion: String?,
  @field:SerializedName("unique_id") val uniqueId: UUID
) {
  /**
   * Labels differ from property names: userOrganization prints as userOrganizationId and device as
   * deviceId, and a null email, device or systemVersion prints as null.
   */
  override fun toString(): String = buildString {
    "OrganizationDevice(id=".let(::append)
    append(id); ", userOrganizationId=".let(::append); append(userOrganization); ", name=".let(::append)
    // Both preference lists print through their elements' own toString, so this part of the output
    // depends on AlertEntity and ShiftPreference.
    append(name); ", alertPreferences=".let(::append); append(alertPreferences); ", shiftPreferences=".let(::append)
    append(shiftPreferences); ", sendNotification=".let(::append); append(sendNotification); ", sendEmail=".let(::append)
    append(sendEmail); ", email=".let(::append); append(email); ", status=".let(::append)
    append(status); ", deviceId=".let(::append); append(device); ", systemVersion=".let(::append)
    append(systemVersion); ", uniqueId=".let(::append); append(uniqueId); ")".let(::append)
  }
}
