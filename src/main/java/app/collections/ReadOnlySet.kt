/*
 * Base for immutable sets that defines equality and hashing by size and membership, so element
 * order never matters.
 */
package app.collections

abstract class ReadOnlySet<E> : Set<E>, ReadOnlyCollection<E>() {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Set<*>) return false

        val thisSize = size
        if (thisSize != other.size) return false

        @Suppress("UNCHECKED_CAST")
        return containsAll(other as Collection<E>)
    }

    /**
     * Sums element hashes, with null counting as 0, so the result does not depend on iteration
     * order.
     */
    override fun hashCode(): Int = fold(0) { hashCode, element -> hashCode + (element?.hashCode() ?: 0) }
}
