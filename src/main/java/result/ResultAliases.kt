package result

// The call outcomes some screens import from this package.
typealias Failure<E> = com.melralor.sensorsound.core.common.result.Failure<E>
/**
 * Generic aliases keep their type parameter, so Success<Int> here is the core Success<Int>.
 */
typealias Success<T> = com.melralor.sensorsound.core.common.result.Success<T>
