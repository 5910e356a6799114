/*
 * Holds one page of status history: a total count, nullable next and previous page strings, and
 * that page's items.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class DeviceStatusHistoryResults(
    @field:SerializedName("count") var count: Int,
    @field:SerializedName("next") var next: String?,
    @field:SerializedName("previous") var previous: String?,
    @field:SerializedName("results") var results: List<DeviceStatusHistoryItem>,
) {
  /**
   * Renames next, previous and results to nextPage, previousPage and statuses in the text, and
   * each item prints through its own toString.
   */
  override fun toString(): String =
    "DeviceStatusHistoryResults(count=$count, nextPage=$next, previousPage=$previous, statuses=$results)"
}
