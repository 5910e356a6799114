/*
 * Loads an app-open ad as a suspending call that returns a Result. mLoad builds the request and
 * picks the ad unit id from the current config. It starts AppOpenAd.load with an
 * OpenAdLoadCallback holding the coroutine's continuation, and suspends until that callback
 * resumes it.
 */
package com.quanoria.android.apps.ads.lib.android.open

import admodel.build
import com.quanoria.android.apps.ads.lib.android.helpers.isDebugMode
import admodel.AdRequestBuilder
import com.quanoria.android.apps.ads.lib.android.base.BaseAd
import com.quanoria.android.apps.ads.lib.android.base.BaseAdLoader
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.suspendCancellableCoroutine

internal class OpenAdLoader : BaseAdLoader() {

    override val format = AdFormat.OpenAd

    override suspend fun mLoad(requestBuilder: AdRequestBuilder): Result<BaseAd> {
        // Any exception thrown while loading becomes a failed Result instead of propagating. This
        // covers a missing config or openId and a load error resumed by the callback.
        return runCatching {
            suspendCancellableCoroutine { con ->
                val context = AdvertHelper.getContext()
                val config = AdvertHelper.requireConfig()
                val request = requestBuilder.build()
                // In debug mode a fixed hard-coded id is used. Otherwise openId from the config is
                // required, and a null value throws IllegalArgumentException, which ends as a
                // failed Result.
                val adId = when {
                    config.isDebugMode() -> "ca-app-pub-3940256099942544/9257395921"
                    else -> requireNotNull(config.config.openId)
                }

                // load returns at once, and the coroutine stays suspended until OpenAdLoadCallback
                // resumes it.
                AppOpenAd.load(context, adId, request, OpenAdLoadCallback(con))
            }
        }
    }

}
