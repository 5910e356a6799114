package result

// The failure reasons under the names the devices and tutorial screens import.
typealias AppError = com.melralor.sensorsound.core.common.result.AppError
/**
 * Same type as AppError; in files that import it, Error no longer means kotlin.Error.
 */
typealias Error = com.melralor.sensorsound.core.common.result.AppError
