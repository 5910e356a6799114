package x4

/**
 * The tracking library under the name some callers import.
 */
typealias Analytics = analytics.Analytics
