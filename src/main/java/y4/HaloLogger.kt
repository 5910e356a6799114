package y4

/**
 * The libraries' logger under the name the ads library imports.
 */
typealias HaloLogger = app.logging2.BufferedLogger
