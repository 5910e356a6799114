package androidx.room

/** An open database connection handed to a Room open callback. */
class a_2(val connection: app.storage.DatabaseConnection)

/** A Room callback run once a connection is open. */
fun interface r_2 {
    /**
     * The result type is Any?, so any value or null may come back.
     */
    fun e(connection: a_2): Any?
}
