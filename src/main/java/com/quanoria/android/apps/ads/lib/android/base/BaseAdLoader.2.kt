/*
 * Loads one ad through a shared template. load checks the configuration, builds a request, hands
 * the format-specific work to mLoad, then logs and records the outcome. Subclasses supply only
 * format and mLoad. Every exception raised along the way becomes a failed Result instead of
 * escaping, and the elapsed time is measured from the start of load.
 */
package com.quanoria.android.apps.ads.lib.android.base

import com.quanoria.android.apps.ads.lib.android.helpers.shouldShowAds
import com.quanoria.android.apps.ads.lib.android.helpers.responseInfo
import adrequest.AdRequest
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.util.loadedAdapterName
import kotlinx.datetime.Clock
import logging.HaloLogger

abstract class BaseAdLoader {

    abstract val format: AdFormat

    abstract suspend fun mLoad(request: AdRequest): Result<BaseAd>

    @Suppress("TooGenericExceptionCaught")
    open suspend fun load(): Result<BaseAd> {
        val startMark = Clock.System.now()
        val result = try {
            val config: RequiredConfiguration = AdvertHelper.requireConfig()
            // require throws IllegalArgumentException when ads are disabled, so mLoad is skipped
            // and the catch returns a failure.
            require(value = config.shouldShowAds) { "shouldShowAds=false" }

            val request: AdRequest = AdvertHelper.createAdRequest { }
                ?: throw IllegalArgumentException("Ad request is null")

            // getOrThrow rethrows a failure from mLoad so it goes through the same catch.
            Result.success(mLoad(request).getOrThrow())
        } catch (t: Throwable) {
            Result.failure(t)
        }
        // Only one of the two log blocks runs, because a Result holds either an exception or a
        // value.
        result.exceptionOrNull()?.let {
            HaloLogger.instance.error("halo_ads_lib", "Failed to load ad ${format} ${it.stackTraceToString()} in ${Clock.System.now() - startMark}")
        }
        result.onSuccess {
            HaloLogger.instance.info("halo_ads_lib", "Successfully loaded ad ${format} (${loadedAdapterName(it.responseInfo)}) in ${Clock.System.now() - startMark}")
        }
        // Gets null on success and the exception on failure.
        AdvertHelper.recordLoadResult(format, result.exceptionOrNull())
        return result
    }
}
