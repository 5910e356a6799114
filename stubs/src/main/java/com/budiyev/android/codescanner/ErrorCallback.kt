// Stand-in for the code-scanner library (not served): told when the camera or decoding fails.
package com.budiyev.android.codescanner

fun interface ErrorCallback {
    fun onError(error: Throwable)
}
