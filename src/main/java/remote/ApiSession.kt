/*
 * Lets this package refer to alertdata.AlertsDataSource as ApiSession.
 */
package remote

typealias ApiSession = alertdata.AlertsDataSource
