/*
 * Exposes the alert model's request type under the alertrequest package.
 */
package alertrequest

typealias AlertRequest = alertmodel.AlertRequest
