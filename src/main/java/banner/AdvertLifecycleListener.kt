/*
 * Keeps AdMob banner views in RelativeLayout containers and ties them to the lifecycle of the
 * FragmentActivity that hosts each container. addContainer registers a container, and loadBanner
 * picks an adaptive size and either reuses an unbound cached holder or builds a new one.
 * attachAdView then sizes the container and adds the view. The state shared between these calls is
 * containers, the per-activity holder sets in adsByHost, and pendingContainers for detached views.
 * Configuration changes reload every container, pause and resume go to the ad views, activity
 * destruction drops that activity's holders and containers, and detaching and re-attaching a view
 * moves its container out and back in.
 */
package banner

import ads.banner.AdContainer
import ads.banner.BannerAdHolder
import com.quanoria.android.apps.ads.lib.android.helpers.isEnabled
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quanoria.android.apps.ads.lib.android.data.BannerMode
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.util.findFragmentActivity
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import logging.HaloLogger
import java.util.UUID
import java.util.WeakHashMap

class AdvertLifecycleListener : DefaultLifecycleObserver, View.OnAttachStateChangeListener {

    // Containers detached from the window, added again once they are re-attached
    @JvmField
    val pendingContainers = WeakHashMap<View, AdContainer>()
    /**
     * Registered containers of all activities, kept in insertion order, so addContainer's
     * containers.last() is the container it has just added.
     */
    @JvmField
    val containers = mutableSetOf<AdContainer>()
    /**
     * Holder sets are replaced by new sets rather than mutated, and the weak keys let an activity
     * that is no longer referenced elsewhere drop out.
     */
    @JvmField
    val adsByHost = WeakHashMap<FragmentActivity, Set<BannerAdHolder>>()

    /**
     * Returns the ad whose view is the first child of the container, or null if the container is empty
     */
    fun findAdCompat(container: AdContainer): BannerAdHolder? {
        // A child view that no holder of the activity owns throws, and so does a missing adsByHost
        // entry, because the null from ?. falls through to the elvis.
        return container.container.children.toList().firstOrNull()?.let { view ->
            adsByHost[container.activity]?.find { it.adView == view } ?: throw IllegalArgumentException("Failed to find BannerAdCompat")
        }
    }

    /**
     * Shows a banner of the given mode in the container, for as long as its activity lives.
     */
    fun showBanner(container: RelativeLayout, bannerMode: BannerMode) = addContainer(container, bannerMode)

    /**
     * After the ads SDK is set up: loads the banners of the containers waiting for it.
     */
    fun preload() = containers.forEach(::loadBanner)

    fun addContainer(container: RelativeLayout, bannerMode: BannerMode) {
        // The container's context must resolve to a FragmentActivity, otherwise the call throws.
        val activity = container.context.findFragmentActivity() ?: throw IllegalArgumentException("Banner container host activity not found")
        // An empty container lets findAdCompat return null on the first loadBanner.
        if (container.childCount != 0) throw IllegalArgumentException("Banner container has to be empty")
        // Only the first container of an activity subscribes to its lifecycle and configuration
        // changes, so each activity's callbacks are added once; onDestroy removes them.
        if (containers.isEmpty() || !containers.any { it.activity == activity }) {
            activity.lifecycle.addObserver(this)
            activity.addOnConfigurationChangedListener(configChangeListener)
        }
        container.addOnAttachStateChangeListener(this)
        containers += AdContainer(
            "${bannerMode}_${UUID.randomUUID()}",
            container,
            activity,
            bannerMode = bannerMode,
        )
        // Ads whose attachment is active are destroyed before loading, which leaves unbound
        // holders available for reuse.
        pruneAds()
        loadBanner(containers.last())
    }

    /**
     * Destroys all ads and empties the containers when ads are disabled,
     * otherwise destroys the ads whose attachment is active and forgets them
     */
    fun pruneAds() {
        // When ads are disabled, every holder is destroyed and every container is emptied and
        // shrunk to wrap content. The containers stay registered, so a later reloadAll can fill
        // them again.
        if (!AdvertHelper.requireConfig().isEnabled) {
            val ads = arrayListOf<BannerAdHolder>()
            adsByHost.values.forEach {
                ads += it
            }
            ads.forEach(BannerAdHolder::destroyAd)
            containers.forEach {
                it.container.updateLayoutParams {
                    height = WRAP_CONTENT
                    width = MATCH_PARENT
                }
                it.container.removeAllViews()
            }
            adsByHost.clear()
            return
        }
        val ads = arrayListOf<BannerAdHolder>()
        adsByHost.values.forEach {
            ads += it
        }
        // Only holders whose attachment is active are destroyed; the rest stay cached.
        val adsToDestroy = ads.filter { it.attachment.isActive }
        adsToDestroy.forEach {
            it.destroyAd()
        }
        val idsToRemove = adsToDestroy
            .map { it.id }
            .toSet()
        // The loop iterates over a copy because entries are reassigned during it. An activity
        // whose holders were all removed keeps an empty set.
        adsByHost.toMap().forEach { (activity, ads) ->
            adsByHost += activity to
                    ads.filterNot {
                        it.id in idsToRemove
                    }.toSet()
        }
    }

    /**
     * Prunes ads and loads the banners of all containers again
     */
    fun reloadAll() {
        pruneAds()
        containers.forEach(::loadBanner)
    }

    fun loadBanner(container: AdContainer) {
        // While ads are disabled, the container is left untouched.
        if (!AdvertHelper.requireConfig().isEnabled) return
        val previousAd = findAdCompat(container)
        val activity = container.activity
        val bannerMode = container.bannerMode
        // Bottom and Collapsible get an anchored adaptive size and Inline gets an inline adaptive
        // size, both full width for the current orientation.
        val adSize = when (bannerMode) {
            BannerMode.Bottom,
            BannerMode.Collapsible,
            ->
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    AdSize.FULL_WIDTH,
                )

            BannerMode.Inline ->
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                    activity,
                    AdSize.FULL_WIDTH,
                )
        }
        // An unchanged size keeps the current view, for example after a configuration change that
        // leaves the width the same. With no previous ad, null never equals adSize, so loading
        // continues.
        if (adSize == previousAd?.adSize) return
        // The old view is removed, but its holder stays in adsByHost.
        container.container.removeAllViews()

        // A cached holder is reused only when mode and size match and it is not bound.
        adsByHost[activity]?.find { it ->
            it.bannerMode == bannerMode &&
                    it.adSize == adSize &&
                    !it.attachment.isBound
        }?.let {
            HaloLogger.logger.value.info(
                "halo_ads_lib",
                "Attaching existing AdCompat ${it.id} with Container ${container.id}",
            )
            attachAdView(container, it, adSize)
            return
        }
        // The extras bundle is added only when the banner mode has extras.
        val adRequest = AdvertHelper.createAdRequest { builder ->
            bannerMode.extras?.let { extra ->
                builder.addNetworkExtrasBundle(
                    AdMobAdapter::class.java,
                    bundleOf(BannerMode.KEY_EXTRA_BANNER to extra),
                )
            }
        }
        // Without a request, the container is still sized to the banner height but stays empty.
        if (adRequest == null) {
            HaloLogger.logger.value.warn(
                "halo_ads_lib",
                "Not adding banner to Container ${container.id} because ad request is null",
            )
            attachAdView(container, null, adSize)
            return
        }
        val adCompat = BannerAdHolder(activity, bannerMode, adSize, adRequest)
        // The activity's set is copied, extended and stored back.
        adsByHost += activity to adsByHost.getOrDefault(activity, emptySet()).toMutableSet().also {
            it += adCompat
        }
        HaloLogger.logger.value.info(
            "halo_ads_lib",
            "Attaching new AdCompat ${adCompat.id} with Container ${container.id}",
        )
        attachAdView(container, adCompat, adSize)
    }

    companion object {
        /**
         * The container is centered, its height set to the ad size in pixels for the activity and
         * its width to full width, and the view is added only when a holder is given.
         */
        fun attachAdView(container: AdContainer, adCompat: BannerAdHolder?, adSize: AdSize) {
            container.container.apply {
                gravity = Gravity.CENTER

                updateLayoutParams {
                    height = adSize.getHeightInPixels(container.activity)
                    width = MATCH_PARENT
                }

                adCompat?.adView?.let(::addView)
            }
        }
    }

    // <editor-fold desc="DefaultLifecycleObserver">
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)

        val activity = owner as FragmentActivity
        activity.removeOnConfigurationChangedListener(configChangeListener)

        // The activity's holders are taken out of the map and destroyed.
        adsByHost.remove(activity)?.forEach { it.destroyAd() }

        // The activity's containers stop receiving attach callbacks and are forgotten; they are
        // not moved to pendingContainers.
        val containersToRemove = containers.filter { it.activity == owner }
        containersToRemove.forEach { it.container.removeOnAttachStateChangeListener(this) }
        containers.removeAll(containersToRemove)
    }

    override fun onPause(owner: LifecycleOwner) {
        val activity = owner as FragmentActivity
        // Each cached ad view of the activity is paused, whether or not it is shown.
        adsByHost[activity]?.forEach { it.adView.pause() }
    }

    override fun onResume(owner: LifecycleOwner) {
        val activity = owner as FragmentActivity
        adsByHost[activity]?.forEach { it.adView.resume() }
    }
    // </editor-fold desc="DefaultLifecycleObserver">

    // <editor-fold desc="OnAttachStateChangeListener">
    override fun onViewAttachedToWindow(v: View) {
        // Only RelativeLayouts are handled. The container is re-added through addContainer, which
        // gives it a new id, and only while it is still empty, because addContainer throws
        // otherwise.
        val container = v as? RelativeLayout ?: return
        val adContainer = pendingContainers.remove(v)
        if (adContainer != null && container.childCount == 0) {
            addContainer(
                container = adContainer.container,
                bannerMode = adContainer.bannerMode,
            )
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        (v as? ViewGroup)?.removeAllViews()
        val containersToRemove = containers.filter { c -> c.container == v }
        pendingContainers += containersToRemove.associateBy { it.container }
        containers -= containersToRemove
    }
    // </editor-fold desc="OnAttachStateChangeListener">

    val configChangeListener = Consumer<Configuration> { reloadAll() }
}
