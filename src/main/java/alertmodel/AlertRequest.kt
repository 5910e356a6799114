package alertmodel

import com.google.gson.annotations.SerializedName

/** An alert as sent to and listed by the backend; time is an ISO-8601 text. */
data class AlertRequest(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("volume") val volume: Float,
    @field:SerializedName("time") val time: String,
    @field:SerializedName("organization_device") val deviceId: Long,
    @field:SerializedName("note") val note: String?,
)
