/*
 * Base for immutable lists that supplies the List contract on top of size, get and the collection
 * base. Equality, hashing and search are computed by iterating the elements, and iterators and
 * sublists are delegated to ReadOnlyListIterator and SubList.
 */
package app.collections


abstract class ReadOnlyList<E> : List<E>, ReadOnlyCollection<E>() {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is List<*>) {
            val size = size

            // Both lists are walked in step, and all stops at the first unequal pair. Because the
            // sizes match, otherIterator never runs out.
            if (size == other.size) {
                val otherIterator = other.iterator()
                return all { it == otherIterator.next() }
            }
        }
        return false
    }

    /**
     * Uses the standard List hash, so equal lists of other kinds hash alike; for [1, 2] it gives
     * 31 * (31 * 1 + 1) + 2 = 994.
     */
    override fun hashCode(): Int = fold(1) { hashCode, element -> 31 * hashCode + (element?.hashCode() ?: 0) }

    override fun indexOf(element: E): Int {
        var index = 0
        for (item in this) {
            if (item == element) {
                return index
            }
            index++
        }
        return -1
    }

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<E> = ReadOnlyListIterator(this, 0)

    override fun lastIndexOf(element: E): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                // After previous(), nextIndex() is the index of the element just returned; for [a,
                // b, a] searching a, this returns 2.
                return iterator.nextIndex()
            }
        }
        return -1
    }

    override fun listIterator(): ListIterator<E> = ReadOnlyListIterator(this, 0)

    override fun listIterator(index: Int): ListIterator<E> = ReadOnlyListIterator(this, index)

    override fun subList(fromIndex: Int, toIndex: Int): List<E> = SubList(this, fromIndex, toIndex)

    companion object
}
