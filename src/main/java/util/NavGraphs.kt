package util

import nav.Destination
import nav.DestinationGraph

object NavGraphs {
    /** Follows the start destinations down to the first one that is not a graph. */
    @JvmStatic
    fun findStartDestination(graph: DestinationGraph): Destination {
        var current: Destination = graph
        while (current is DestinationGraph) {
            // A missing start node stops the walk at that graph, which is then returned.
            current = current.nodes[current.startDestinationId] ?: return current
        }
        return current
    }
}
