package app.logging2

/**
 * The libraries' logger under the name the lifecycle library imports.
 */
typealias HaloLogger = BufferedLogger
