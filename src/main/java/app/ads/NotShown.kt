/*
 * Outcome value for an ad not shown, with a text reason.
 */
package app.ads

import com.quanoria.android.apps.ads.lib.android.data.AdFormat

data class NotShown(val adFormat: AdFormat, val reason: String) : AdRequest2
