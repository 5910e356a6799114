/*
 * Creates a banner ad view, configures it and starts its first load at construction, then tracks
 * the outcome of that and later loads. The configured platform picks an AdManagerAdView or AdView,
 * and the AdRequest passed in must be the matching subtype. Load callbacks reach onAdLoadResult
 * through AdLoadListener, which clears the pending start time, records the failure time and last
 * error, logs, and reports to AdvertHelper. attachment and describe read that shared state to
 * report whether the view has a parent and how loading stands.
 */
package ads.banner

import com.quanoria.android.apps.ads.lib.android.helpers.platform
import ads.request.AdManagerRequest
import ads.request.AdMobRequest
import ads.request.AdRequest
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.data.AdPlatform
import com.quanoria.android.apps.ads.lib.android.data.BannerMode
import com.quanoria.android.apps.ads.lib.android.data.MLoadAdError
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.util.loadedAdapterName
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import logging.HaloLogger
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

class BannerAdHolder(
  context: FragmentActivity,
  val bannerMode: BannerMode,
  val adSize: AdSize,
  adRequest: AdRequest
) {
  // For identifying ads in logs.
  @JvmField
  val id = "${bannerMode}_${adSize}_${UUID.randomUUID()}"

  /**
   * A reference to the adView used for displaying the ad.
   */
  val adView: BaseAdView

  // Set to start time of newest load that is still pending. Set when requesting ad but cleared once
  // it has loaded or failed to load.
  var refreshStart: Instant? = Clock.System.now()

  // Holds the error of the most recent load result, or null if that load succeeded.
  var lastError: MLoadAdError? = null
  val refreshInterval: Duration = 1.hours
  /**
   * Set by onAdLoadResult on each failure and not cleared there on success, so a later success
   * keeps the older failure time.
   */
  var failedAt: Instant? = null

  /**
   * Returns the attach state of the ad view.
   *
   * While detached, the ad counts as stale once refreshInterval has passed since the last failed
   * load.
   */
  val attachment: AttachState
    get() {
      // Any parent means attached; a parent that is not a ViewGroup makes requireNotNull throw
      // IllegalArgumentException.
      adView.parent?.let { parent ->
        val group = requireNotNull(parent as? ViewGroup) { "Parent of adView is not ViewGroup" }
        return AttachedState(group)
      }
      // With no recorded failure the reference time is now, so the difference is about zero and
      // the ad is not stale. Example: a failure 90 minutes ago gives 90 min > 1 h, so
      // shouldRefresh is true; a failure 30 minutes ago gives false.
      val refreshAt = failedAt ?: Clock.System.now()
      val now = Clock.System.now()
      val shouldRefresh = now - refreshAt > refreshInterval
      return AdvertViewer(shouldRefresh)
    }

  init {
    // The view class follows the configured platform; requireConfig is read again below for the ad
    // unit id.
    adView = when (AdvertHelper.requireConfig().config.platform) {
      AdPlatform.AdManager -> AdManagerAdView(context)
      AdPlatform.Admob -> AdView(context)
    }.apply {
      setAdSize(this@BannerAdHolder.adSize)
      val bannerId = with(AdvertHelper.requireConfig()) {
        // Debug mode uses a fixed ad unit id; otherwise a missing configured bannerId makes
        // requireNotNull throw.
        if (isDebugMode) {
          "ca-app-pub-3940256099942544/6300978111"
        } else {
          requireNotNull(config.bannerId)
        }
      }
      adUnitId = bannerId
      // The listener is set before loadAd is called, so the first load's result reaches
      // onAdLoadResult.
      val listener = AdLoadListener(this@BannerAdHolder)
      setAdListener(listener)
    }
    // The request subtype must match the view class built above, or the cast throws
    // ClassCastException.
    when (adRequest) {
      is AdManagerRequest -> (adView as AdManagerAdView).loadAd(adRequest.request)
      is AdMobRequest -> (adView as AdView).loadAd(adRequest.request)
    }
  }

  companion object {

    /**
     * Handles one load outcome, with a null error meaning success. It consumes the pending start
     * time, so only a result that finds a start time set is logged as a load with its duration; a
     * result without one is logged as a refresh. Example: with a start time set, a success 800 ms
     * later logs "Successfully loaded ... in 800ms" and leaves refreshStart null.
     */
    @JvmStatic
    fun onAdLoadResult(owner: BannerAdHolder, error: MLoadAdError?) = with(owner) {
      // A failed load is the point from which staleness is measured.
      if (error != null) failedAt = Clock.System.now()
      val loadTime = refreshStart
      refreshStart = null

      // responseInfo is used only on success for the adapter name; if it is null, the log shows a
      // null adapter.
      val response = adView.responseInfo

      if (loadTime != null) {
        if (error != null) {
          val reason = error.message
          val duration = Clock.System.now() - loadTime
          HaloLogger.instance.error(
            "halo_ads_lib",
            "Failed to load ad ${AdFormat.BannerAd} $id $reason in $duration",
          )
        } else {
          val loadedAdapter: String? = response?.let(::loadedAdapterName)
          val duration = Clock.System.now() - loadTime
          HaloLogger.instance.info(
            "halo_ads_lib",
            "Successfully loaded ad ${AdFormat.BannerAd}" +
              " (${loadedAdapter}) $id in $duration"
          )
        }
      } else {
        if (error != null) {
          HaloLogger.instance.error(
            "halo_ads_lib", "Failed to refresh ad ${AdFormat.BannerAd} $id $error.for"
          )
        } else {
          val loadedAdapter: String? = response?.let(::loadedAdapterName)
          HaloLogger.instance.info(
            "halo_ads_lib",
            "Successfully refreshed ad ${AdFormat.BannerAd}" +
              " (${loadedAdapter}) $id"
          )
        }
      }

      // Reported for every result, success or failure, after logging.
      AdvertHelper.recordLoadResult(AdFormat.BannerAd, error)

      // Overwritten on each result, so a success clears an earlier error; describe depends on this
      // to show Success instead of Failed.
      owner.lastError = error
    }
  }

  fun destroyAd() {
    // The view is destroyed before describe runs, so the logged state is read from the already
    // destroyed view.
    adView.destroy()
    HaloLogger.instance.debug("halo_ads_lib", "Destroyed BannerAd $id, ${describe()}")
  }

  fun describe(): String = buildString {
    append("(")
    append("Id=$id, ")
    with(adView) {
      append("IsAttached=${isAttachedToWindow}, ")
      append("LoadState=")
      val error = lastError
      val response = responseInfo
      val loadRequestedAt = refreshStart
      // Precedence is a recorded error first, then a response, then a pending start time; Loading
      // shows the time elapsed since that start.
      when {
        error != null -> append("Failed (${error})")
        response != null -> {
          val adapter = loadedAdapterName(response)
          append("Success (${adapter})")
        }
        loadRequestedAt != null -> {
          val elapsed = Clock.System.now() - loadRequestedAt
          append("Loading (${elapsed})")
        }
        else -> append("Unknown state")
      }
    }
    append(", ")
    // Reads attachment, so a detached view also reports whether it is stale.
    append("State=${attachment}")
    append(")")
  }
}
