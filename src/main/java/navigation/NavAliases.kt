package navigation

// Navigation destinations and back stack entries.
typealias Destination = nav.Destination
/**
 * The same classes as in nav, so either import works.
 */
typealias DestinationGraph = nav.DestinationGraph
typealias NavEntry = app.nav.NavEntry
