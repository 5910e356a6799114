package app.nav

/** One entry of a navigation back stack. */
open class NavEntry
