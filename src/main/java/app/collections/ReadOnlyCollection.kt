/*
 * Derives contains, containsAll and isEmpty for a collection from its iterator and size alone.
 */
package app.collections

abstract class ReadOnlyCollection<E> : Collection<E> {

    override fun contains(element: E): Boolean = any { it == element }

    override fun containsAll(elements: Collection<E>): Boolean = elements.all { contains(it) }

    override fun isEmpty(): Boolean = size == 0
}
