package results

// The result names the repositories import from this package.
typealias NotLoggedIn = com.melralor.sensorsound.core.common.result.NotLoggedIn
typealias Unauthenticated = com.melralor.sensorsound.core.common.result.Unauthenticated
/**
 * ApiResult keeps its value type; Result2 below accepts an ApiResult of any type.
 */
typealias ApiResult<T> = com.melralor.sensorsound.core.common.result.ApiResult<T>
typealias Result2 = com.melralor.sensorsound.core.common.result.ApiResult<*>
