package app.filters

/** One entry of a history filter spinner; id null stands for "all". */
class FilterItem(val id: Long?, val name: String, var selected: Boolean = false) {
    /**
     * An adapter that shows toString displays the name alone.
     */
    override fun toString(): String = name
}
