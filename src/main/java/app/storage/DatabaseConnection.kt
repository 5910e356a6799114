package app.storage

/** An open connection to the app's SQLite database. */
class DatabaseConnection(val database: android.database.sqlite.SQLiteDatabase)
