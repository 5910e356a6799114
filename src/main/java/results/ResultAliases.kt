package results

// The call outcomes some screens import from this package, also as OutcomeError and OutcomeSuccess.
typealias Failure<E> = com.melralor.sensorsound.core.common.result.Failure<E>
typealias Success<T> = com.melralor.sensorsound.core.common.result.Success<T>
/**
 * OutcomeError and OutcomeSuccess are the same types as Failure and Success, not wrappers.
 */
typealias OutcomeError<E> = com.melralor.sensorsound.core.common.result.Failure<E>
typealias OutcomeSuccess<T> = com.melralor.sensorsound.core.common.result.Success<T>
