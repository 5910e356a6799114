/*
 * Lets callers refer to HistoryActivityListUI under the name HistoryActivityItem.
 */
package app.devicedata

typealias HistoryActivityItem = HistoryActivityListUI
