package data

import com.google.gson.annotations.SerializedName

/** Wire form of an alert preference: thresholds, minimal interval as "HH:mm:ss", sensor text. */
data class AlertEntity(
    @field:SerializedName("min") val min: Float?,
    @field:SerializedName("max") val max: Float?,
    @field:SerializedName("time") val time: String?,
    @field:SerializedName("sensor") val sensor: String,
)
