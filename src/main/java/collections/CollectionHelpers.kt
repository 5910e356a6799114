package collections

/**
 * Collection helpers for the libraries' Java classes.
 */
object CollectionHelpers {
    @JvmStatic
    fun <T> toMutableSet(items: Iterable<T>): MutableSet<T> = items.toMutableSet()
}
