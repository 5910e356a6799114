package com.melralor.sensorsound.core.data.network

import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NetworkUnavailable
import com.melralor.sensorsound.core.common.result.NoOrganization
import com.melralor.sensorsound.core.common.result.ServerError
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.common.result.Unauthenticated
import com.melralor.sensorsound.core.common.result.Unregistered
import com.melralor.sensorsound.core.common.result.UnknownFailure
import java.io.IOException
import retrofit2.Call

/**
 * Runs a Retrofit call on the calling thread and turns its answer into an [ApiResult]; every
 * repository sends its requests through here.
 */
object CallExecutor {

    /**
     * A 2xx answer is mapped with [mapper] (an empty body, as for Call<Void>, is passed as null);
     * 401 means the backend does not know the token, 403 that it refuses it; a mapper that finds
     * no element (an empty device list) gives [NoOrganization].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T, R> execute(call: Call<T>, mapper: (T) -> R): ApiResult<R> {
        // Only an IOException, such as no connection or a timeout, becomes NetworkUnavailable.
        // Other exceptions thrown by execute() propagate to the caller.
        val response = try {
            call.execute()
        } catch (e: IOException) {
            return Failure(NetworkUnavailable)
        }
        // The error body is read with string(), which consumes it, so it can be read only once.
        if (!response.isSuccessful) {
            return Failure(
                when (response.code()) {
                    401 -> Unregistered
                    403 -> Unauthenticated
                    else -> ServerError(response.code(), response.errorBody()?.string())
                }
            )
        }
        return try {
            // The cast is unchecked, so a null body reaches the mapper as null. The mapper runs
            // inside the try, so whatever it throws becomes a Failure.
            Success(mapper(response.body() as T))
        } catch (e: NoSuchElementException) {
            Failure(NoOrganization)
        } catch (e: RuntimeException) {
            Failure(UnknownFailure)
        }
    }

    /** The same call, under the short name the repositories import this object by (as o_2). */
    fun <T, R> r(call: Call<T>, mapper: (T) -> R): ApiResult<R> = execute(call, mapper)
}
