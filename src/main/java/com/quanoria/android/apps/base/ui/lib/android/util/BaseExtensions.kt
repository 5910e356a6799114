/*
 * Checks whether a URL answers with a 2xx HTTP status, turning any thrown exception or other
 * status into a failed Result; ping runs the same blocking check on the IO dispatcher so callers
 * can suspend instead of blocking.
 */
package com.quanoria.android.apps.base.ui.lib.android.util

import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun URL.ping(timeout: Duration): Result<Unit> {
    return withContext(Dispatchers.IO) {
        pingBlocking(timeout)
    }
}

fun URL.pingBlocking(timeout: Duration): Result<Unit> {
    return runCatching {
        (openConnection() as HttpURLConnection)
            .apply {
                setRequestProperty("User-Agent", "Test")
                setRequestProperty("Connection", "close")
                connectTimeout = timeout.inWholeMilliseconds.toInt()
                readTimeout = timeout.inWholeMilliseconds.toInt()
            }.run {
                connect()
                // Any code outside 200..299, such as 404 or 500, throws IllegalArgumentException,
                // which runCatching turns into a failure.
                require(responseCode in 200..299) {
                    "Response code is $responseCode"
                }
            }
    }
}
