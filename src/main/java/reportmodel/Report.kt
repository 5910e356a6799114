package reportmodel

import com.google.gson.annotations.SerializedName

/**
 * A measurement report of an organization device: period (ISO-8601 texts), LAeq, Lmax, LCpeak,
 * TWA and the dose values; id is null until the backend stores it.
 */
data class Report(
    @field:SerializedName("id") val id: Long?,
    @field:SerializedName("organization_device") val deviceId: Long,
    @field:SerializedName("device_name") val deviceName: String?,
    @field:SerializedName("start_time") val startTime: String,
    @field:SerializedName("end_time") val endTime: String,
    @field:SerializedName("laeq") val laeq: Float,
    @field:SerializedName("lmax") val lmax: Float,
    @field:SerializedName("lcpeak") val lcpeak: Float,
    @field:SerializedName("twa") val twa: Float,
    @field:SerializedName("doses") val items: List<ReportItem>,
)
