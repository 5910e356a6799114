package logging

/**
 * The libraries' logger: the last 200 lines in memory, each also sent to logcat.
 */
typealias HaloLogger = app.logging2.BufferedLogger
