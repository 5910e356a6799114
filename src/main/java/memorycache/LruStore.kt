package memorycache

import app.dispatch.TaggedDispatcher
import common.WeakCache

/** The key of a cached image. */
data class CacheKey(val key: String, val extras: Map<String, String> = emptyMap())

/** A cached image with its extras and size. */
class CacheEntry(val image: coil3.Image, val extras: Map<String, Any>, val size: Long)

/** What a cache lookup hands back. */
class CachedValue(val image: coil3.Image, val extras: Map<String, Any>)

/** A cache that keeps images by strong reference up to a size. */
interface StrongCache {
    fun cacheSize(): Long
    fun putEntry(key: CacheKey, image: coil3.Image, extras: Map<String, Any>, size: Long)
    fun clear()
    fun snapshotOf(key: CacheKey): CachedValue?
    fun trimTo(size: Long)
    fun removeEntry(key: CacheKey): Boolean
}

/**
 * Least-recently-used entries up to [maxSize]; an entry evicted from it moves to the owner's
 * weak cache (the owner's first).
 */
class LruStore(val maxSize: Long, private val owner: TaggedDispatcher) {
    /**
     * Access order (third argument true): a read moves the entry last, so the first entry is the
     * least recently used.
     */
    val map = LinkedHashMap<CacheKey, CacheEntry>(0, 0.75f, true)
    var totalSize = 0L

    fun currentSize(): Long = totalSize

    fun sizeOf(key: CacheKey, entry: CacheEntry): Long = entry.size

    /**
     * The old entry always goes to the owner's weak cache; newEntry changes nothing.
     */
    fun entryRemoved(key: CacheKey, oldEntry: CacheEntry, newEntry: CacheEntry?) {
        (owner.first as WeakCache).put(key, oldEntry.image, oldEntry.extras, oldEntry.size)
    }

    fun trimToSize(size: Long) {
        // Evicts from the eldest end until the total fits. A size of 0 empties the map.
        while (totalSize > size && map.isNotEmpty()) {
            val eldest = map.entries.iterator().next()
            map.remove(eldest.key)
            totalSize -= sizeOf(eldest.key, eldest.value)
            entryRemoved(eldest.key, eldest.value, null)
        }
        // Once the map is empty the total is reset to zero, whatever was summed.
        if (map.isEmpty()) totalSize = 0L
    }
}
