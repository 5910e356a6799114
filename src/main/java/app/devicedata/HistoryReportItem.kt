/*
 * Lets callers refer to HistoryRaportListUI under the name HistoryReportItem.
 */
package app.devicedata

typealias HistoryReportItem = HistoryRaportListUI
