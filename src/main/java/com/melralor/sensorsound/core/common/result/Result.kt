package com.melralor.sensorsound.core.common.result

/**
 * Outcome of a backend or data call: a [Success] carrying the value or a [Failure] carrying the
 * error.
 */
sealed class Result<out T, out E>

data class Success<out T>(val value: T) : Result<T, Nothing>() {
    /**
     * data and result are other names for value and return the same object.
     */
    val data: T get() = value
    val result: T get() = value
}

/**
 * Because the value type is Nothing, a Failure can stand for a Result of any T.
 */
data class Failure<out E>(val error: E) : Result<Nothing, E>()

/**
 * The error side of every backend result is an AppError.
 */
typealias ApiResult<T> = Result<T, AppError>

/** Reasons a call failed; messages for them are built on the screens. */
interface AppError

/** No device identity yet, so no backend call can be made for it. */
object NotLoggedIn : AppError

/** A paid feature was asked for without a purchase. */
object PremiumError : AppError

/** No network connection. */
object NetworkUnavailable : AppError

/** No trainer token stored, or the backend refused it. */
object Unauthenticated : AppError

/** The backend does not know this install's token. */
object Unregistered : AppError

/** The backend holds no organization device for this install. */
object NoOrganization : AppError

/** Anything else that went wrong while calling or mapping. */
object UnknownFailure : AppError

/** The backend answered with an HTTP error status. */
data class ServerError(val code: Int, val message: String?) : AppError
