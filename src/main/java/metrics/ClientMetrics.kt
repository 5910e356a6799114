/*
 * Names the transport library's ClientMetrics type in this package.
 */
package metrics

typealias ClientMetrics = com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
