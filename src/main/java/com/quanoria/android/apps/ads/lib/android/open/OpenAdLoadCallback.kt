/*
 * Turns the callback-based AppOpenAd load into a resumption of the loader's suspended coroutine. A
 * loaded ad resumes it with a FullScreenAdWrapper, and a load error resumes it with an
 * MLoadAdError exception.
 */
package com.quanoria.android.apps.ads.lib.android.open

import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.data.MLoadAdError
import com.quanoria.android.apps.ads.lib.android.interstitial.FullScreenAdWrapper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class OpenAdLoadCallback(
    val continuation: CancellableContinuation<BaseAd>,
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Resuming with an exception makes the suspended call in OpenAdLoader.mLoad throw, and its
        // runCatching turns that into a failed Result.
        continuation.resumeWithException(
            exception = MLoadAdError(loadAdError),
        )
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        continuation.resume(
            value = FullScreenAdWrapper(appOpenAd),
        )
    }
}
