/*
 * Row data for an alert list, including selection state.
 */
package app.devicedata

data class HistoryAlertItem(
    val id: Long,
    val device: String,
    val date: String,
    val domainDate: String,
    val value: String,
    val isSelected: Boolean
)
