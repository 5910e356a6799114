package y4

/**
 * The libraries' logger under the name the data store imports.
 */
typealias DataStoreLogger = app.logging2.BufferedLogger
