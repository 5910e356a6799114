/*
 * Groups drop counts by log source, adds one LogSourceMetrics per group to the builder, then
 * builds the final report.
 */
package loading

import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics
import model.MetricsBuilder

/**
 * Reads log_source, reason, events_dropped_count rows into [map] by log source, then builds the
 * client metrics with one entry per log source.
 */
class MetricsCursorReader(
    private val map: MutableMap<Any?, Any?>,
    private val builder: MetricsBuilder,
) : (Cursor) -> Any? {
    /**
     * Columns must be in the order log source, reason number, count. The cursor is read to its end
     * but not closed here.
     */
    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            val logSource = cursor.getString(0)
            // A reason number that no enum constant carries becomes REASON_UNKNOWN.
            val reason = LogEventDropped.Reason.values().firstOrNull { it.number == cursor.getInt(1) }
                ?: LogEventDropped.Reason.REASON_UNKNOWN
            @Suppress("UNCHECKED_CAST")
            val dropped = map.getOrPut(logSource) { ArrayList<LogEventDropped>() } as MutableList<LogEventDropped>
            dropped.add(LogEventDropped.newBuilder().setReason(reason).setEventsDroppedCount(cursor.getLong(2)).build())
        }
        // Every entry in the map is emitted, including any that were there before this call. Keys
        // must be String and values must be lists, or the casts throw.
        for ((logSource, dropped) in map) {
            @Suppress("UNCHECKED_CAST")
            builder.logSourceMetrics.add(
                LogSourceMetrics.newBuilder().setLogSource(logSource as String)
                    .setLogEventDroppedList(dropped as List<LogEventDropped>).build()
            )
        }
        // The window, global metrics and namespace the builder already holds go into the result as
        // well.
        return builder.build()
    }
}
