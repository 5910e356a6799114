/*
 * Names androidx's SimplePool of Any, which takes no locks, as CompatPool.
 */
package poolcompat

typealias CompatPool = androidx.core.util.Pools.SimplePool<Any>
