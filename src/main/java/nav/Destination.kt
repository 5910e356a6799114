package nav

/** A screen of the navigation graph; [parent] is the graph that holds it. */
open class Destination(val info: Info) {
    class Info(val id: Int)

    /**
     * Set by DestinationGraph.add; null for a destination no graph holds.
     */
    var parent: DestinationGraph? = null

    /** This destination, then each graph that holds it, outermost last. */
    val hierarchy: Sequence<Destination>
        get() = generateSequence(this) { it.parent }
}

/** A destination that holds other destinations and starts at one of them. */
class DestinationGraph(info: Info, val startDestinationId: Int) : Destination(info) {
    val nodes = LinkedHashMap<Int, Destination>()

    fun add(destination: Destination) {
        destination.parent = this
        // A destination whose id is already present replaces the earlier one.
        nodes[destination.info.id] = destination
    }
}
