package organizationmodel

import com.google.gson.annotations.SerializedName
import data.AlertEntity

/** An organization with its global alert preferences. */
data class Organization(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("alert_preferences") val alerts: List<AlertEntity>,
)
