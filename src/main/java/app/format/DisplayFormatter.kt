package app.format

/** The DisplayFormatter, under the package some callers import it from. */
typealias DisplayFormatter = formatting.DisplayFormatter
