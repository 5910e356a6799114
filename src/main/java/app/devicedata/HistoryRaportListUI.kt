/*
 * Report list row: device name and formatted date.
 */
package app.devicedata

data class HistoryRaportListUI(
    val device: String,
    val date: String
)
