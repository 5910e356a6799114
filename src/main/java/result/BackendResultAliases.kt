package result

// The result names the repositories import from this package.
typealias NotLoggedIn = com.melralor.sensorsound.core.common.result.NotLoggedIn
typealias PremiumError = com.melralor.sensorsound.core.common.result.PremiumError
/**
 * Result2 is any ApiResult, whatever its value type, through the star projection.
 */
typealias Result2 = com.melralor.sensorsound.core.common.result.ApiResult<*>
