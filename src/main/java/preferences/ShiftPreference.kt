package preferences

import com.google.gson.annotations.SerializedName

/** Wire form of a work shift, "HH:mm" to "HH:mm". */
data class ShiftPreference(
    @field:SerializedName("start") val start: String,
    @field:SerializedName("end") val end: String,
)
