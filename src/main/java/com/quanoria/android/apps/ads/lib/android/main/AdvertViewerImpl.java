package com.quanoria.android.apps.ads.lib.android.main;

import ads.banner.AdContainer;
import ads.banner.BannerAdHolder;
import ads.banner.BannerAdManager;

import analytics.Analytics;
import analytics.AnalyticsLogger;
import analytics.AnalyticsTracker;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ui.components.AdapterItemClickListener;
import app.ui.components.SwitchLambda;

import com.quanoria.android.apps.ads.lib.android.base.AdManager;
import com.quanoria.android.apps.ads.lib.android.base.BaseAd;
import com.quanoria.android.apps.ads.lib.android.blocker.AdBlocker;
import com.quanoria.android.apps.ads.lib.android.blocker.BlockerHolder;
import com.quanoria.android.apps.ads.lib.android.dialog.LoadingDialogManager;
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper;
import com.quanoria.android.apps.ads.lib.android.interstitial.InterstitialAdLoader;
import com.quanoria.android.apps.ads.lib.android.interstitial.InterstitialControllerImpl;
import com.quanoria.android.apps.ads.lib.android.interstitial.rewarded.RewardedInterstitialAdLoader;
import com.quanoria.android.apps.ads.lib.android.interstitial.rewarded.RewardedInterstitialControllerImpl;
import com.quanoria.android.apps.ads.lib.android.open.OpenAdControllerImpl;
import com.quanoria.android.apps.ads.lib.android.open.OpenAdLoader;
import com.quanoria.android.apps.ads.lib.android.rewarded.AdsFreeRewardedControllerImpl;
import com.quanoria.android.apps.ads.lib.android.rewarded.FeatureRewardedControllerImpl;
import com.quanoria.android.apps.ads.lib.android.rewarded.RewardedAdLoader;
import com.quanoria.android.apps.ads.lib.android.tracking.AdTrackingDefaults;
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker;
import com.quanoria.android.apps.ads.lib.android.tracking.TrackingHelperImpl;
import com.quanoria.android.apps.ads.lib.android.util.AdMobUtilsKt;
import com.quanoria.android.apps.base.ui.lib.android.dialog.FragmentResultHelper;
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppHost;
import com.quanoria.android.apps.lifecycle.manager.lib.android.CallIfNoMoreImportantActions;
import com.quanoria.android.apps.lifecycle.manager.lib.android.FragmentCallback;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;

import h7.n_2;
import h7.o_2;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.Pair;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.w_2;

import util.Utils;

/**
 * Central ad coordinator owning one manager per full-screen format plus the banner registry.
 */
public final class AdvertViewerImpl implements AdvertViewer, FragmentCallback, AnalyticsTracker {
    public final AdManager interstitialAd = new AdManager(new InterstitialAdLoader());
    public final AdManager rewardedInterstitialAd = new AdManager(new RewardedInterstitialAdLoader());
    public final AdManager rewardedAd = new AdManager(new RewardedAdLoader());
    public final AdManager openAd = new AdManager(new OpenAdLoader());
    public final BannerAdManager bannerRegistry = new BannerAdManager();
    /**
     * The rewarded interstitial controller is built first because the interstitial controller
     * depends on it.
     */
    public final RewardedInterstitialControllerImpl rewardedInterstitialController = new RewardedInterstitialControllerImpl(rewardedInterstitialAd);
    public final InterstitialControllerImpl interstitialController = new InterstitialControllerImpl(rewardedInterstitialController, this.interstitialAd);
    public final FeatureRewardedControllerImpl rewardedController = new FeatureRewardedControllerImpl(rewardedAd);
    /**
     * The feature and ads-free rewarded controllers share one rewarded AdManager, so they draw
     * from the same loaded ad.
     */
    public final AdsFreeRewardedControllerImpl rewardedResultHolder = new AdsFreeRewardedControllerImpl(rewardedAd);

    /**
     * Requires AppHost.instance to exist before construction; each lookup throws if it is missing.
     */
    public AdvertViewerImpl() {
        final OpenAdControllerImpl openAdControllerImpl = new OpenAdControllerImpl(this.openAd);
        final AppHost instance = AppHost.instance;
        if (instance == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Both start listeners are registered with priority values; the open ad uses 0.1 and
        // tracking uses 0.99.
        instance.addAppStartListener(openAdControllerImpl, new CallIfNoMoreImportantActions(0.1));
        final AppHost instance2 = AppHost.instance;
        if (instance2 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        instance2.activityListeners.add(this);
        Analytics.Companion.getClass();
        AnalyticsLogger.instance.register(this);
        AdTrackingDefaults.DEFAULT.getClass();
        final TrackingHelperImpl trackingHelperImpl = ConsentTracker.trackingHelper;
        trackingHelperImpl.getClass();
        final AppHost instance4 = AppHost.instance;
        if (instance4 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        instance4.addAppStartListener(trackingHelperImpl, new CallIfNoMoreImportantActions(0.99));
        final AppHost instance5 = AppHost.instance;
        if (instance5 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        instance5.activityListeners.add(trackingHelperImpl);
        // Registered for consent changes so ad behaviour can follow the current consent state.
        trackingHelperImpl.consentListeners.add(this);
        AnalyticsLogger.instance.subscribe(this);
        final AppHost instance6 = AppHost.instance;
        if (instance6 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Initial work runs on the process lifecycle scope, independent of any activity.
        w_2.y(LifecycleOwnerKt.getLifecycleScope(instance6.processLifecycle), null, null, new AdvertViewerImpl$1(this, null), 3);
    }

    @Override // com.quanoria.android.apps.lifecycle.manager.lib.android.FragmentCallback
    public final void onActivityCreate(final FragmentActivity fragmentActivity) {
        // Any loader left over from before recreation is hidden first.
        LoadingDialogManager.instance.hideLoader(fragmentActivity);
        w_2.y(LifecycleOwnerKt.getLifecycleScope(fragmentActivity), null, null, new AdvertViewerImpl$onActivityCreate$1$1(fragmentActivity, fragmentActivity, null), 3);
        final SwitchLambda rewardedDialogAction = new SwitchLambda(this, 12);
        FragmentResultHelper.setFragmentResultListener(fragmentActivity, "RewardedAdDialog", new AdapterItemClickListener(rewardedDialogAction, 2));
        final AdShowAction featureRewardedAction = new AdShowAction(this, 0);
        FragmentResultHelper.setFragmentResultListener(fragmentActivity, "FeatureRewardedSuccessDialog", new AdapterItemClickListener(featureRewardedAction, 3));
        final AdShowAction rewardedInterstitialAction = new AdShowAction(this, 1);
        FragmentResultHelper.setFragmentResultListener(fragmentActivity, "RewardedInterstitialAdSuccessDialog", new AdapterItemClickListener(rewardedInterstitialAction, 3));
        final AdShowAction removeAdsAction = new AdShowAction(this, 2);
        FragmentResultHelper.setFragmentResultListener(fragmentActivity, "RemoveAdsRewardedSuccessDialog", new AdapterItemClickListener(removeAdsAction, 3));
        final AdShowAction countdownAction = new AdShowAction(this, 3);
        // The countdown dialog result triggers the rewarded interstitial show (AdShowAction type
        // 3).
        FragmentResultHelper.setFragmentResultListener(fragmentActivity, "AdCountdownDialog", new AdapterItemClickListener(countdownAction, 1));
    }

    @Override
    public final Object getDebugInfo(Continuation continuation) {
        final com.facebook.g_2 pairs = new com.facebook.g_2(11);
        final String describeStatus = this.interstitialAd.describeStatus();
        pairs.b(new Pair<>("AdManagerInterstitial", describeStatus));
        final String describeStatus2 = this.openAd.describeStatus();
        pairs.b(new Pair<>("AdManagerOpen", describeStatus2));
        final String describeStatus3 = this.rewardedInterstitialAd.describeStatus();
        pairs.b(new Pair<>("AdManagerRewardedInterstitial", describeStatus3));
        final String describeStatus4 = this.rewardedAd.describeStatus();
        pairs.b(new Pair<>("AdManagerRewarded", describeStatus4));
        final BannerAdManager bannerRegistry = this.bannerRegistry;
        final WeakHashMap weakHashMap = bannerRegistry.adsByHost;
        final ArrayList list = new ArrayList<>();
        // A WeakHashMap keyed by host, so entries for hosts that were collected simply drop out.
        for (Map.Entry entry : (Set<Map.Entry>) weakHashMap.entrySet()) {
            final Iterable holders = (Iterable) entry.getValue();
            final ArrayList list2 = new ArrayList<>(o_2.w0(holders, 10));
            for (BannerAdHolder holder : (Iterable<BannerAdHolder>) holders) {
                // Each banner is labelled by its host class simple name, giving for example
                // "MainActivity=<holder description>".
                list2.add(entry.getKey().getClass().getSimpleName() + "=" + holder.describe());
            }
            n_2.y0(list2, list);
        }
        final ArrayList list3 = new ArrayList<>(o_2.w0(list, 10));
        int n = 0;
        for (final Object item : list) {
            final int n2 = n + 1;
            // Guards against index overflow; it cannot trigger for realistic list sizes.
            if (n < 0) {
                D.e_2.r0();
                throw null;
            }
            final String obj = (String) item;
            // Keys are numbered by position, so the third banner gets index 2 with
            // "AdManagerBanner".
            final String bannerKey = Utils.concatInt(n, "AdManagerBanner");
            list3.add(new Pair(bannerKey, obj));
            n = n2;
        }
        pairs.e(list3.toArray(new Pair[0]));
        final ListBuilder p = D.e_2.p();
        // Both attached and pending containers are listed, so containers still waiting for an ad
        // show up too.
        p.addAll(bannerRegistry.containers);
        p.addAll(bannerRegistry.pendingContainers.values());
        final Iterable build = p.build();
        final ArrayList list4 = new ArrayList<>(o_2.w0(build, 10));
        for (AdContainer adContainer : (Iterable<AdContainer>) build) {
            final StringBuilder sb2 = new StringBuilder("(").append("Id=" + adContainer.id + ", ");
            final BannerAdHolder adCompat = bannerRegistry.findAdCompat(adContainer);
            list4.add(sb2.append("AdCompatId=" + (adCompat != null ? adCompat.id : null) + ", ")
                    .append("IsAttached=" + adContainer.container.isAttachedToWindow() + ", ")
                    .append("Activity=".concat(adContainer.activity.getClass().getSimpleName())).append(")").toString());
        }
        final ArrayList list5 = new ArrayList<>(o_2.w0(list4, 10));
        int n3 = 0;
        for (final Object item : list4) {
            final int n4 = n3 + 1;
            if (n3 < 0) {
                D.e_2.r0();
                throw null;
            }
            final String obj2 = (String) item;
            final String containerKey = Utils.concatInt(n3, "AdManagerBannerContainer");
            list5.add(new Pair(containerKey, obj2));
            n3 = n4;
        }
        pairs.e(list5.toArray(new Pair[0]));
        AdTrackingDefaults.DEFAULT.getClass();
        final Boolean canRequestAds2 = ConsentTracker.trackingHelper.canRequestAds2();
        pairs.b(new Pair<>("CanRequestAds", canRequestAds2));
        AdvertHelper advertHelper = AdvertHelper.INSTANCE;
        InitializationStatus initializationStatus;
        String describeAdapterStatuses;
        // Adapter status is only read after SDK init; before that the entry is recorded as null.
        if (AdvertHelper.initialized.get()) {
            initializationStatus = MobileAds.getInitializationStatus();
            if (initializationStatus != null) {
                describeAdapterStatuses = AdMobUtilsKt.describeAdapterStatuses(initializationStatus);
            } else {
                describeAdapterStatuses = null;
            }
        } else {
            describeAdapterStatuses = null;
        }
        pairs.b(new Pair<>("AdmobInitializationStatus", describeAdapterStatuses));
        final VersionInfo version = MobileAds.getVersion();
        pairs.b(new Pair<>("AdmobVersion", version));
        final Reference currentAd = AdvertHelper.currentAd;
        BaseAd baseAd;
        // The current ad is weakly held, so it may already be cleared and described as null.
        if (currentAd != null) {
            baseAd = (BaseAd)currentAd.get();
        }
        else {
            baseAd = null;
        }
        String describe;
        if (baseAd != null) {
            describe = baseAd.describe();
        }
        else {
            describe = null;
        }
        pairs.b(new Pair<>("CurrentAd", describe));
        AdBlocker.instance.getClass();
        final Boolean shouldBlock = BlockerHolder.blockerState.isBlockingNeeded();
        pairs.b(new Pair<>("UserActionBlockerShouldBlock", shouldBlock));
        final ArrayList t = pairs.a;
        return D.e_2.X(t.toArray(new Pair[t.size()]));
    }

    /**
     * Preloading runs on the process scope so it is not tied to the visible activity.
     */
    public final void checkPreloadAd() {
        final AppHost instance = AppHost.instance;
        if (instance == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        w_2.y(LifecycleOwnerKt.getLifecycleScope(instance.processLifecycle), null, null, new AdvertViewerImpl$checkPreloadAd$1(this, null), 3);
    }

    public final void showPrivacyOptions() {
        AdvertHelper advertHelper = AdvertHelper.INSTANCE;
        final FragmentActivity activity = AdvertHelper.getActivity();
        // Without a current activity the privacy options cannot be shown, so the call is a no-op.
        if (activity == null) {
            return;
        }
        w_2.y(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new AdvertViewerImpl$showPrivacyOptions$1(activity, null), 3);
    }
}
