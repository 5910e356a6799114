package reportmodel

import com.google.gson.annotations.SerializedName

/** A page of reports; next and previous are null when no such page exists. */
data class ReportPage(
    @field:SerializedName("count") val count: Int,
    @field:SerializedName("next") val next: String?,
    @field:SerializedName("previous") val previous: String?,
    @field:SerializedName("results") val results: List<Report>,
)
