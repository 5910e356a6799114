// Stand-in for the Mobile Ads API (play-services-ads-api, not served): requests, errors, banners and SDK setup.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import standin.ads.AdServiceStandIn

object MobileAds {
    private var initializationStatus: InitializationStatus? = null
    private var requestConfiguration: RequestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // Each call reports one adapter as READY with zero latency, whatever the context, whereas
        // the SDK reports each mediation adapter's actual state.
        val status = InitializationStatus(mapOf(AdServiceStandIn.ADAPTER to AdapterStatus(AdapterStatus.State.READY, 0, "Ready")))
        initializationStatus = status
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(status) }
    }

    @JvmStatic
    fun getInitializationStatus(): InitializationStatus? = initializationStatus

    /**
     * This stub always gives 0.0.0, whereas the SDK reports its own version.
     */
    @JvmStatic
    fun getVersion(): VersionInfo = VersionInfo(0, 0, 0)

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds: List<String> = emptyList()
        fun setTestDeviceIds(testDeviceIds: List<String>?): Builder = apply { this.testDeviceIds = testDeviceIds.orEmpty() }
        fun build(): RequestConfiguration = RequestConfiguration(testDeviceIds)
    }
}

data class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
    override fun toString(): String = "$majorVersion.$minorVersion.$microVersion"
}

open class AdRequest protected constructor(val networkExtras: Map<Class<*>, Bundle>) {
    class Builder {
        private val extras = LinkedHashMap<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder = apply { extras[adapterClass] = networkExtras }
        fun build(): AdRequest = AdRequest(LinkedHashMap(extras))
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_CODE_MEDIATION_NO_FILL = 9
    }
}

open class AdError(val code: Int, val message: String, val domain: String, val cause: AdError?) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String, cause: AdError?, val responseInfo: ResponseInfo?) :
    AdError(code, message, domain, cause)

class AdapterResponseInfo(val adapterClassName: String)

class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

/** A banner size in dp; FULL_WIDTH takes the width of the screen. */
data class AdSize(val width: Int, val height: Int) {
    fun getHeightInPixels(context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), context.resources.displayMetrics).toInt()

    fun getWidthInPixels(context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), context.resources.displayMetrics).toInt()

    override fun toString(): String = "${width}x$height"

    companion object {
        const val FULL_WIDTH = -1

        private fun widthDp(context: Context, width: Int): Int =
            if (width == FULL_WIDTH) context.resources.configuration.screenWidthDp else width

        /** Anchored adaptive banners are 15% of the screen height, between 50 and 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(widthDp(context, width), (context.resources.configuration.screenHeightDp * 15 / 100).coerceIn(50, 90))

        /** Inline adaptive banners get at least 50 dp. */
        @JvmStatic
        fun getCurrentOrientationInlineAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(widthDp(context, width), maxOf(50, widthDp(context, width) * 9 / 16 / 2))
    }
}

/** A banner view: once a load is filled it shows a placeholder of its size. */
abstract class BaseAdView(context: Context) : FrameLayout(context) {
    private var adSize: AdSize? = null
    private var adListener: AdListener? = null
    private var destroyed = false
    var adUnitId: String? = null
    var responseInfo: ResponseInfo? = null
        private set

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    fun getAdSize(): AdSize? = adSize

    fun setAdListener(listener: AdListener) {
        adListener = listener
    }

    fun getAdListener(): AdListener? = adListener

    open fun loadAd(adRequest: AdRequest) {
        requireNotNull(adSize) { "The ad size must be set before loadAd is called." }
        requireNotNull(adUnitId) { "The ad unit ID must be set before loadAd is called." }
        AdServiceStandIn.answerLoad(
            onFilled = {
                if (destroyed) return@answerLoad
                removeAllViews()
                addView(TextView(context).apply {
                    text = "Advertisement"
                    gravity = Gravity.CENTER
                }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                responseInfo = AdServiceStandIn.responseInfo()
                adListener?.onAdLoaded()
            },
            onNoFill = {
                if (destroyed) return@answerLoad
                responseInfo = null
                adListener?.onAdFailedToLoad(AdServiceStandIn.noFill())
            },
        )
    }

    /**
     * Both do nothing in this stub, whereas the SDK's pause and resume halt and restart the ad's
     * extra processing, such as refresh.
     */
    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        removeAllViews()
    }
}

class AdView(context: Context) : BaseAdView(context)

/** Shared by the full-screen formats: shows the placeholder and reports to the content callback. */
abstract class FullScreenStandInAd(private val label: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    val responseInfo: ResponseInfo = AdServiceStandIn.responseInfo()

    protected fun present(activity: Activity, onReward: (() -> Unit)?) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        AdServiceStandIn.present(activity, label) {
            onReward?.invoke()
            fullScreenContentCallback?.onAdDismissedFullScreenContent()
        }
    }
}
