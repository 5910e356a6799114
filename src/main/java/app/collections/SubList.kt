/*
 * A read-only view of list's indexes fromIndex until toIndex, where index 0 reads list[fromIndex],
 * with no copying.
 */
package app.collections

class SubList<E>(private val list: List<E>, private val fromIndex: Int, toIndex: Int) : ReadOnlyList<E>() {

    override val size: Int = toIndex - fromIndex

    override fun get(index: Int): E {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        return list[fromIndex + index]
    }
}
