/*
 * Outcome value for an ad whose display failed, keeping the error.
 */
package app.ads

import com.quanoria.android.apps.ads.lib.android.data.AdFormat

data class FailedToShow(val adFormat: AdFormat, val error: Throwable) : AdRequest2
