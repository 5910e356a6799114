package listutil

/**
 * pickElement throws NoSuchElementException on an empty list.
 */
object ListUtils {
    /**
     * The last element: for pricing phases this is the phase the plan renews with.
     */
    fun pickElement(list: List<*>): Any? = list.last()
}
