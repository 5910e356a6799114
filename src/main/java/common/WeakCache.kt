package common

import memorycache.CacheKey

/** Keeps images only as long as something else references them. */
interface WeakCache {
    fun put(key: CacheKey, image: coil3.Image, extras: Map<String, Any>, size: Long)
}
