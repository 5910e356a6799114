package app.logging

/** The libraries' buffered logger under the name the shared callbacks use. */
typealias Logger = app.logging2.BufferedLogger
