/*
 * Base for immutable maps that derives value search, equality, hashing and text from entries,
 * size, get and containsKey.
 */
package app.collections

abstract class ReadOnlyMap<K, V> : Map<K, V> {

    override fun containsValue(value: V): Boolean {
        val entries = entries
        if (entries.isEmpty()) return false
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value == value) return true
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        if (size != other.size) return false

        // Every entry of the other map must be present in this map with an equal value.
        return other.entries.all {
            @Suppress("UNCHECKED_CAST")
            val key = it.key as K
            val ownValue = get(key)
            // A null from get can mean a missing key or a stored null, so containsKey is consulted
            // only when the value is null.
            it.value == ownValue && (ownValue != null || containsKey(key))
        }
    }

    /**
     * Hashing the entry set makes this equal in hash to any other Map holding the same pairs.
     */
    override fun hashCode(): Int = entries.hashCode()
    override fun isEmpty(): Boolean = this.size == 0

    /**
     * A key or value that is this map itself prints as "(this Map)", which keeps toString from
     * recursing forever.
     */
    override fun toString(): String = entries.joinToString(", ", "{", "}") {
        "${if (it.key === this) "(this Map)" else it.key}=${if (it.value === this) "(this Map)" else it.value}"
    }
}
