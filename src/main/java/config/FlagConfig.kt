package config

class FlagConfig(
    val flags: Set<String>,
    flagGroups: Map<String, Set<String>>
) {
    // Own copy, so later changes to the caller's map do not show up here.
    val flagGroups: LinkedHashMap<String, Set<String>> = LinkedHashMap(flagGroups)

    companion object {
        @JvmField
        val DEFAULT = FlagConfig(emptySet(), emptyMap())
    }
}
