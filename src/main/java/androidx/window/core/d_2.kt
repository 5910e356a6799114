/*
 * Backs a dynamic proxy that stands in for a Consumer. accept is cast and passed on, while equals,
 * hashCode and toString are answered locally.
 */
package androidx.window.core

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.cast

/** Forwards a java.util.function.Consumer proxy's accept(value) calls to [consumer]. */
class d_2(private val consumerType: KClass<*>, private val consumer: (Any?) -> Unit) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        return when {
            // The cast throws if the value is not of consumerType.
            method.name == "accept" && args?.size == 1 -> consumer(consumerType.cast(args[0]))
            // Equality means identity with the proxy itself.
            method.name == "equals" && args?.size == 1 -> proxy === args[0]
            method.name == "hashCode" && args.isNullOrEmpty() -> hashCode()
            method.name == "toString" && args.isNullOrEmpty() -> "Consumer for $consumerType"
            else -> throw UnsupportedOperationException("Unexpected method call: $method")
        }
    }
}
