/*
 * Wraps a g_2's error code and message into an Error.
 */
package com.quanoria.android.apps.ads.lib.android.tracking

import E5.g_2

internal fun g_2.toError(): Throwable {
    return Error("$errorCode ${getMessage()} (${getErrorCode()})")
}
