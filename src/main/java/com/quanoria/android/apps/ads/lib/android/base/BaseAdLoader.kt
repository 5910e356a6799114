/*
 * load turns any exception from requestAd into a failed Result.
 */
package com.quanoria.android.apps.ads.lib.android.base

abstract class BaseAdLoader {

    open suspend fun load(): Result<BaseAdCompat> = runCatching { requestAd() }

    protected abstract suspend fun requestAd(): BaseAdCompat
}
