/*
 * Holds one device record as Gson maps it by JSON key, with the token property read from
 * "device_id"; sendNotifications and systemVersion are nullable.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class Device(
    @field:SerializedName("id") var id: Long,
    @field:SerializedName("device_id") var token: String,
    @field:SerializedName("name") var name: String,
    @field:SerializedName("send_notification") var sendNotifications: Boolean?,
    @field:SerializedName("system_version") var systemVersion: String?,
    @field:SerializedName("unique_id") var uniqueId: String,
)
