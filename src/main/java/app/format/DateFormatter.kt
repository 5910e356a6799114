package app.format

/** The text provider, which callers also name DateFormatter. */
typealias DateFormatter = text.TextProvider
