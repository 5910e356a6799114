package app.ui.dispatch

import app.logging2.BufferedLogger

/**
 * Forwards to the companion's shared logger instance.
 */
internal fun BufferedLogger.Companion.debug(tag: String, message: String) = instance.debug(tag, message)
