package strings

/**
 * The comma-separated entries, trimmed; blank entries are dropped.
 */
fun String.mapSplit(): Set<String> = split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
