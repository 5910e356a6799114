/*
 * Walks a list both ways from a start index, which sits between the element previous() returns and
 * the one next() returns.
 */
package app.collections

class ReadOnlyListIterator<E>(private val list: List<E>, private var index: Int) : ListIterator<E> {

    override fun hasNext(): Boolean = index < list.size

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        return list[index++]
    }

    override fun hasPrevious(): Boolean = index > 0

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        // Decrementing first means a following next() returns this same element again.
        return list[--index]
    }

    override fun nextIndex(): Int = index

    override fun previousIndex(): Int = index - 1
}
