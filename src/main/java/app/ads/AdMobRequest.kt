/*
 * Wraps a Google AdMob request behind the shared AdRequestWrapper type.
 */
package app.ads

import com.google.android.gms.ads.AdRequest

data class AdMobRequest(override val request: AdRequest) : AdRequestWrapper
