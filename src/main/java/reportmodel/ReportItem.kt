package reportmodel

import com.google.gson.annotations.SerializedName

/** One level of a report (dB) with the time spent at it (ms). */
data class ReportItem(
    @field:SerializedName("value") val value: Int,
    @field:SerializedName("time") val time: Long,
)
