package com.quanoria.android.apps.ads.lib.android.base

import app.ads.AdRequestWrapper
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.util.loadedAdapterName
import kotlinx.datetime.Clock
import logging.HaloLogger
import com.quanoria.android.apps.ads.lib.android.main.AdvertSettings

abstract class BaseAdLoader {

    abstract val format: AdFormat

    abstract suspend fun mLoad(request: AdRequestWrapper): Result<BaseAd>

    @Suppress("TooGenericExceptionCaught")
    open suspend fun load(): Result<BaseAd> {
        val startMark = Clock.System.now()
        val result = try {
            val config: AdvertSettings = AdvertHelper.requireConfig()
            // require throws IllegalArgumentException, so disabled ads count as a load failure and
            // are recorded like any other.
            require(value = config.isAdsAllowed) { "shouldShowAds=false" }

            val request: AdRequestWrapper = AdvertHelper.createAdRequest { }
                ?: throw IllegalArgumentException("Ad request is null")

            Result.success(mLoad(request).getOrThrow())
        } catch (t: Throwable) {
            Result.failure(t)
        }
        result.exceptionOrNull()?.let {
            HaloLogger.instance.error("halo_ads_lib", "Failed to load ad ${format} ${it.stackTraceToString()} in ${Clock.System.now() - startMark}")
        }
        result.onSuccess {
            HaloLogger.instance.info("halo_ads_lib", "Successfully loaded ad ${format} (${it.getResponseInfo().loadedAdapterName()}) in ${Clock.System.now() - startMark}")
        }
        // A null exception here records the load as successful.
        AdvertHelper.recordLoadResult(format, result.exceptionOrNull())
        return result
    }
}
