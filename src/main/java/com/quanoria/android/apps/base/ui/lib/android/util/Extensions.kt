/*
 * Suspending URL ping that runs the blocking check on the IO dispatcher, with the timeout given in
 * milliseconds.
 */
package com.quanoria.android.apps.base.ui.lib.android.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import kotlin.time.Duration.Companion.milliseconds

suspend fun URL.ping(timeout: Long): Result<Unit> = withContext(Dispatchers.IO) {
    this@ping.pingBlocking(timeout.milliseconds)
}
