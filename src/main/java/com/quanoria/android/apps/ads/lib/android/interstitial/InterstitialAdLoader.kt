/*
 * Loads an interstitial ad and returns it as a Result. mLoad suspends on a cancellable
 * continuation and starts either an AdMob load or an Ad Manager load, depending on the request
 * type. The matching load callback then resumes the continuation with a wrapped ad or a load
 * error, and runCatching turns that error into a failed Result.
 */
package com.quanoria.android.apps.ads.lib.android.interstitial

import com.quanoria.android.apps.ads.lib.android.helpers.context
import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.base.BaseAdLoader
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.suspendCancellableCoroutine
import model.AdManagerRequest
import model.AdMobRequest
import model.AdRequest

internal class InterstitialAdLoader : BaseAdLoader() {

    override val format: AdFormat = AdFormat.InterstitialAd

    override suspend fun mLoad(request: AdRequest): Result<BaseAd> = runCatching {
        suspendCancellableCoroutine<BaseAd> { continuation ->

            when (request) {
                is AdMobRequest -> {

                    InterstitialAd.load(
                        AdvertHelper.context,
                        AdvertHelper.requireConfig().let {
                            // Google's test ad unit is used in debug mode
                            if (it.isDebugMode) {
                                "ca-app-pub-3940256099942544/1033173712"
                            } else {
                                // Outside debug mode this throws if no interstitial id is
                                // configured; runCatching then reports the exception as a failure
                                // and no load starts.
                                requireNotNull(it.config.interstitialId)
                            }
                        },
                        request.request,
                        InterstitialLoadCallback(continuation)
                    )

                }

                is AdManagerRequest -> {

                    // Chooses the unit id the same way as the AdMob branch, but uses the Ad
                    // Manager load API and callback, which resume with the same wrapper type.
                    AdManagerInterstitialAd.load(
                        AdvertHelper.context,
                        AdvertHelper.requireConfig().let {
                            if (it.isDebugMode) {
                                "ca-app-pub-3940256099942544/1033173712"
                            } else {
                                requireNotNull(it.config.interstitialId)
                            }
                        },
                        request.request,
                        AdManagerLoadCallback(continuation)
                    )

                }
            }

        }
    }

}
