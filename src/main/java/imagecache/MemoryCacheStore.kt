package imagecache

import coil3.Image

/**
 * Coil's own memory cache key and value types, under shorter names.
 */
typealias CacheKey = coil3.memory.MemoryCache.Key
typealias CacheEntry = coil3.memory.MemoryCache.Value

/** The strong in-memory image cache an image loader keeps. */
interface MemoryCacheStore {
    fun size(): Long
    fun get(key: CacheKey): CacheEntry?
    fun set(key: CacheKey, image: Image, extras: Map<String, Any>, size: Long)
    fun remove(key: CacheKey): Boolean
    fun trimToSize(size: Long)
    fun clear()
}
