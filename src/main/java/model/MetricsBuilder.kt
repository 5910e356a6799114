/*
 * Callers fill the fields in any order, and MetricsCursorReader appends log source entries. build
 * then reads all the fields at the moment it is called.
 */
package model

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow

/** The parts of a client metrics report, built into one by [build]. */
class MetricsBuilder {
    @JvmField
    var window: TimeWindow? = null

    /**
     * Starts as an empty mutable list that readers append to. Replacing it drops anything already
     * added.
     */
    @JvmField
    var logSourceMetrics: MutableList<LogSourceMetrics> = ArrayList()

    @JvmField
    var globalMetrics: GlobalMetrics? = null

    @JvmField
    var appNamespace: String = ""

    /**
     * Each call makes a new ClientMetrics from the current field values.
     */
    fun build(): ClientMetrics = ClientMetrics.newBuilder()
        .setWindow(window)
        .setLogSourceMetricsList(logSourceMetrics)
        .setGlobalMetrics(globalMetrics)
        .setAppNamespace(appNamespace)
        .build()
}
