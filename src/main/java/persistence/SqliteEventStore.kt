package persistence

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.time.Clock

/** How long stored events are kept. */
class EventStoreConfig(@JvmField val eventCleanUpAge: Long)

/** The transport event store over [database]; drop counts live in log_event_dropped. */
class SqliteEventStore(
    private val database: SQLiteDatabase,
    @JvmField val clock: Clock,
    @JvmField val config: EventStoreConfig,
) {
    fun getDb(): SQLiteDatabase = database

    /** Adds [count] to the dropped events of [logSource] for [reason], making the row if needed. */
    fun recordLogEventDropped(count: Int, reason: LogEventDropped.Reason, logSource: String) {
        val db = getDb()
        val args = arrayOf(logSource, reason.number.toString())
        // Checks for an existing row first, so a count is added to it instead of making a second
        // row for the same source and reason.
        val exists = tryWithCursor(
            db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args)
        ) { it.count > 0 }
        if (!exists) {
            val values = ContentValues()
            values.put("log_source", logSource)
            values.put("reason", reason.number)
            values.put("events_dropped_count", count)
            db.insert("log_event_dropped", null, values)
        } else {
            // The addition happens inside SQL, so reading and updating the count take one
            // statement.
            db.execSQL(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                arrayOf<Any>(count, logSource, reason.number)
            )
        }
    }

    /**
     * cursor.use closes the cursor even when function throws.
     */
    companion object {
        /** Runs [function] on [cursor] and closes it. */
        @JvmStatic
        fun <T> tryWithCursor(cursor: Cursor, function: (Cursor) -> T): T = cursor.use(function)
    }
}
