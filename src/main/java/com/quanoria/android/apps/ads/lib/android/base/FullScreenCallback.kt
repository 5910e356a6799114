/*
 * Bridges full-screen ad callbacks to the coroutine suspended in BaseAd.show: dismissal resumes it
 * normally, and a show failure resumes it with an MAdError.
 */
package com.quanoria.android.apps.ads.lib.android.base

import com.quanoria.android.apps.ads.lib.android.data.MAdError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class FullScreenCallback(val continuation: CancellableContinuation<Unit>) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // The isActive check keeps a cancelled or already resumed continuation from being resumed
        // again.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

        if (continuation.isActive) {
            continuation.resumeWithException(MAdError(adError))
        }
    }
}
