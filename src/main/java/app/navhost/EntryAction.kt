package app.navhost

import app.nav.NavEntry

/** The back-stack entries a navigation host keeps. */
open class EntryRegistry {
    val entries = mutableListOf<NavEntry>()
}

/** An action of [kind] on [entry] of [registry]: kind 0 removes the entry from the registry. */
class EntryAction(val kind: Int, val registry: EntryRegistry, val entry: NavEntry) : () -> Unit {
    override fun invoke() {
        // Other kinds do nothing; remove drops the first equal entry, or nothing if absent.
        if (kind == 0) registry.entries.remove(entry)
    }
}
