package admodel

import app.ads.AdResult
import app.ads.FailedToShow
import com.quanoria.android.apps.ads.lib.android.data.AdFormat

// The ads library's outcomes as the open-ad and rewarded code builds them.

fun AdResult(adFormat: AdFormat, result: Boolean): AdResult = AdResult(adFormat, hasReward = result)

/**
 * Wraps the throwable as a failed-to-show outcome for the given format.
 */
fun AdError(adFormat: AdFormat, throwable: Throwable): FailedToShow = FailedToShow(adFormat, throwable)
