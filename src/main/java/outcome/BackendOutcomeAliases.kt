package outcome

// The result names the report repository imports from this package.
typealias Result = com.melralor.sensorsound.core.common.result.ApiResult<*>
/**
 * Unauthorized is the Unauthenticated result under another name.
 */
typealias Unauthorized = com.melralor.sensorsound.core.common.result.Unauthenticated
