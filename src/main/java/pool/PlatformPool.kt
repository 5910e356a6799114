/*
 * Gives androidx's thread-synchronized object pool of Any a shorter name.
 */
package pool

typealias PlatformPool = androidx.core.util.Pools.SynchronizedPool<Any>
