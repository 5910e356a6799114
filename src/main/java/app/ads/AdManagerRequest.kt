/*
 * Wraps a Google Ad Manager request behind the shared AdRequestWrapper type.
 */
package app.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

data class AdManagerRequest(override val request: AdManagerAdRequest) : AdRequestWrapper
