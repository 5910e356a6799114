package weakcache

import coil3.Image
import imagecache.CacheKey

/** The weakly held image cache behind the strong memory cache. */
interface WeakCacheStore {
    fun set(key: CacheKey, image: Image, extras: Map<String, Any>, size: Long)
}
