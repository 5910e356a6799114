/*
 * Forwards the ad SDK's load callbacks to BannerAdHolder.onAdLoadResult, wrapping a failure's
 * LoadAdError in MLoadAdError and passing null on success.
 */
package ads.banner

import com.quanoria.android.apps.ads.lib.android.data.MLoadAdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadListener(val owner: BannerAdHolder) : AdListener() {
  override fun onAdFailedToLoad(adError: LoadAdError) {
    BannerAdHolder.onAdLoadResult(owner, MLoadAdError(adError))
  }

  override fun onAdLoaded() {
    BannerAdHolder.onAdLoadResult(owner, null)
  }
}
