/*
 * Wires the ad library together: one AdManager per full-screen format, a banner registry, and
 * controllers built on those managers. The constructor registers this object and the consent
 * helper with the lifecycle manager, the tracking library and the helper's consent listeners, then
 * launches initialisation. It throws IllegalArgumentException if LifecycleManagerImpl.instance is
 * not yet set. Each created activity then gets its loader hidden and its ad dialogs tied to
 * AdShowAction instances. report gathers a debug map of ad state, and billing or remote-config
 * changes lead to a new preload pass.
 */
package com.quanoria.android.apps.ads.lib.android.main;

import ads.banner.AdContainer;
import ads.banner.BannerAdHolder;
import banner.AdvertLifecycleListener;

import analytics.Analytics;
import analytics.AnalyticsTracker;
import analytics.RemoteConfigListener;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.quanoria.android.apps.ads.lib.android.base.AdManager;
import com.quanoria.android.apps.ads.lib.android.base.BaseAd;
import com.quanoria.android.apps.ads.lib.android.blocker.BlockerHolder;
import com.quanoria.android.apps.ads.lib.android.dialog.LoadingDialogManagerImpl;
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
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker;
import com.quanoria.android.apps.ads.lib.android.tracking.TrackingHelperImpl;
import com.quanoria.android.apps.ads.lib.android.util.ExtensionsKt;
import com.quanoria.android.apps.lifecycle.manager.lib.android.CallIfNoMoreImportantActions;
import com.quanoria.android.apps.lifecycle.manager.lib.android.FragmentCallback;
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

public final class AdvertViewerImpl implements AdvertViewer, FragmentCallback, AnalyticsTracker, RemoteConfigListener {
    /**
     * Each AdManager wraps one format's loader, and report reads its describeStatus output.
     */
    public final AdManager interstitialAd = new AdManager(new InterstitialAdLoader());
    public final AdManager rewardedInterstitialAd = new AdManager(new RewardedInterstitialAdLoader());
    public final AdManager rewardedAd = new AdManager(new RewardedAdLoader());
    public final AdManager openAd = new AdManager(new OpenAdLoader());
    public final AdvertLifecycleListener bannerRegistry = new AdvertLifecycleListener();
    /**
     * The rewarded interstitial controller checks this manager for a preloaded ad in
     * getBlockReason.
     */
    public final RewardedInterstitialControllerImpl rewardedInterstitialController = new RewardedInterstitialControllerImpl(rewardedInterstitialAd);
    /**
     * The interstitial controller receives the rewarded interstitial controller as well as its own
     * manager.
     */
    public final InterstitialControllerImpl interstitialController = new InterstitialControllerImpl(rewardedInterstitialController, this.interstitialAd);
    /**
     * Both rewarded controllers are built on the same rewardedAd manager.
     */
    public final FeatureRewardedControllerImpl rewardedController = new FeatureRewardedControllerImpl(rewardedAd);
    public final AdsFreeRewardedControllerImpl rewardedResultHolder = new AdsFreeRewardedControllerImpl(rewardedAd);
    /** The app-open ad's start action, kept here: the lifecycle manager holds its start actions weakly. */
    private final OpenAdControllerImpl openAdControllerImpl = new OpenAdControllerImpl(this.openAd);

    public AdvertViewerImpl() {
        // The lifecycle manager must exist before this object. Each use below re-reads the static
        // instance and throws if it is null.
        final LifecycleManagerImpl instance = LifecycleManagerImpl.instance;
        if (instance == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // The open-ad controller runs as an app-start listener, and its call condition carries a
        // different value from the consent helper's below.
        instance.addAppStartListener(openAdControllerImpl, new CallIfNoMoreImportantActions(0.1));
        final LifecycleManagerImpl instance2 = LifecycleManagerImpl.instance;
        if (instance2 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Being an activity-created listener is what makes onActivityCreate run for each new
        // activity.
        instance2.getActivityCreatedListeners().add(this);
        // Reported with issue reports, through its debug info.
        Analytics.Companion.getTrackingLib().addRemoteConfigListener(this);
        final TrackingHelperImpl trackingHelperImpl = ConsentTracker.INSTANCE.getTrackingHelper();
        final LifecycleManagerImpl instance4 = LifecycleManagerImpl.instance;
        if (instance4 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // The consent helper is hooked to both app start and activity creation, and this object
        // joins its consent listeners.
        instance4.addAppStartListener(trackingHelperImpl, new CallIfNoMoreImportantActions(0.99));
        final LifecycleManagerImpl instance5 = LifecycleManagerImpl.instance;
        if (instance5 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        instance5.getActivityCreatedListeners().add(trackingHelperImpl);
        trackingHelperImpl.consentListeners.add(this);
        // Told when the remote config changes.
        Analytics.Companion.getTrackingLib().addAdListener(this);
        final LifecycleManagerImpl instance6 = LifecycleManagerImpl.instance;
        if (instance6 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Initialisation is launched as a coroutine in the scope of the lifecycle manager's
        // processLifecycle.
        AdvertViewerLaunchesKt.launchInit(this, LifecycleOwnerKt.getLifecycleScope(instance6.processLifecycle));
    }

    @Override // com.quanoria.android.apps.lifecycle.manager.lib.android.FragmentCallback
    public final void onActivityCreate(final FragmentActivity fragmentActivity) {
        // The loader is hidden and reward dialogs are dismissed for the new activity before the
        // dialog listeners are attached.
        LoadingDialogManagerImpl.INSTANCE.hideLoader(fragmentActivity);
        AdvertViewerLaunchesKt.launchDismissRewardDialogs(fragmentActivity);
        // The rewarded dialog uses an action built by rewardedDialogAction, and the four dialogs
        // below use AdShowAction types 0 to 3.
        AdvertViewerLaunchesKt.listenToDialog(fragmentActivity, "RewardedAdDialog", AdvertViewerLaunchesKt.rewardedDialogAction(this), 2);
        final AdShowAction featureRewardedAction = new AdShowAction(this, 0);
        AdvertViewerLaunchesKt.listenToDialog(fragmentActivity, "FeatureRewardedSuccessDialog", featureRewardedAction, 3);
        final AdShowAction rewardedInterstitialAction = new AdShowAction(this, 1);
        AdvertViewerLaunchesKt.listenToDialog(fragmentActivity, "RewardedInterstitialAdSuccessDialog", rewardedInterstitialAction, 3);
        final AdShowAction removeAdsAction = new AdShowAction(this, 2);
        AdvertViewerLaunchesKt.listenToDialog(fragmentActivity, "RemoveAdsRewardedSuccessDialog", removeAdsAction, 3);
        // Type 3 falls to AdShowAction's default branch, which shows the rewarded interstitial.
        final AdShowAction countdownAction = new AdShowAction(this, 3);
        AdvertViewerLaunchesKt.listenToDialog(fragmentActivity, "AdCountdownDialog", countdownAction, 1);
    }

    @Override
    public final Object report(Continuation continuation) {
        // A LinkedHashMap keeps keys in insertion order, so the report lists managers, banners,
        // containers and global flags in that order.
        final Map<String, Object> pairs = new LinkedHashMap<>();
        final String describeStatus = this.interstitialAd.describeStatus();
        pairs.put("AdManagerInterstitial", describeStatus);
        final String describeStatus2 = this.openAd.describeStatus();
        pairs.put("AdManagerOpen", describeStatus2);
        final String describeStatus3 = this.rewardedInterstitialAd.describeStatus();
        pairs.put("AdManagerRewardedInterstitial", describeStatus3);
        final String describeStatus4 = this.rewardedAd.describeStatus();
        pairs.put("AdManagerRewarded", describeStatus4);
        final AdvertLifecycleListener bannerRegistry = this.bannerRegistry;
        // Each host in adsByHost maps to its banner holders. Each holder becomes a string made of
        // the host class's simple name, an equals sign and the holder's description.
        final WeakHashMap weakHashMap = bannerRegistry.adsByHost;
        final ArrayList list = new ArrayList<>();
        // WeakHashMap iteration order is not fixed, so banner numbering can differ between
        // reports.
        for (Map.Entry entry : (Set<Map.Entry>) weakHashMap.entrySet()) {
            final Iterable holders = (Iterable) entry.getValue();
            final ArrayList list2 = new ArrayList<>();
            for (BannerAdHolder holder : (Iterable<BannerAdHolder>) holders) {
                list2.add(entry.getKey().getClass().getSimpleName() + "=" + holder.describe());
            }
            list.addAll(list2);
        }
        final ArrayList<Pair> list3 = new ArrayList<>();
        // Strings are numbered from zero into keys: three banner strings give AdManagerBanner0,
        // AdManagerBanner1 and AdManagerBanner2. The negative check throws if the index has
        // wrapped past Integer.MAX_VALUE.
        int n = 0;
        for (final Object item : list) {
            final int n2 = n + 1;
            if (n < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            final String obj = (String) item;
            final String bannerKey = "AdManagerBanner" + n;
            list3.add(new Pair(bannerKey, obj));
            n = n2;
        }
        // The numbered pairs are added after the four manager entries.
        MapsKt.putAll(pairs, list3.toArray(new Pair[0]));
        // Entries of containers come first, then the values of pendingContainers.
        final List<AdContainer> p = new ArrayList<>();
        p.addAll(bannerRegistry.containers);
        p.addAll(bannerRegistry.pendingContainers.values());
        final Iterable build = p;
        final ArrayList list4 = new ArrayList<>();
        for (AdContainer adContainer : (Iterable<AdContainer>) build) {
            final StringBuilder sb2 = new StringBuilder("(").append("Id=" + adContainer.getId() + ", ");
            // AdCompatId is null in the string when findAdCompat finds no holder for the
            // container.
            final BannerAdHolder adCompat = bannerRegistry.findAdCompat(adContainer);
            list4.add(sb2.append("AdCompatId=" + (adCompat != null ? adCompat.id : null) + ", ")
                    .append("IsAttached=" + adContainer.getContainer().isAttachedToWindow() + ", ")
                    .append("Activity=".concat(adContainer.getActivity().getClass().getSimpleName())).append(")").toString());
        }
        final ArrayList<Pair> list5 = new ArrayList<>();
        // Container strings get their own zero-based keys, AdManagerBannerContainer0 onward, with
        // the same overflow check.
        int n3 = 0;
        for (final Object item : list4) {
            final int n4 = n3 + 1;
            if (n3 < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            final String obj2 = (String) item;
            final String containerKey = "AdManagerBannerContainer" + n3;
            list5.add(new Pair(containerKey, obj2));
            n3 = n4;
        }
        MapsKt.putAll(pairs, list5.toArray(new Pair[0]));
        // CanRequestAds comes from the consent helper as a Boolean and is stored as given.
        final Boolean canRequestAds2 = ConsentTracker.INSTANCE.getTrackingHelper().getCanRequestAds();
        pairs.put("CanRequestAds", canRequestAds2);
        AdvertHelper advertHelper = AdvertHelper.INSTANCE;
        InitializationStatus initializationStatus;
        String describeAdapterStatuses;
        // Adapter statuses are asked for only after AdvertHelper.initialized is set. Before that,
        // or when the SDK returns no status, the entry holds null.
        if (AdvertHelper.initialized.get()) {
            initializationStatus = MobileAds.getInitializationStatus();
            if (initializationStatus != null) {
                describeAdapterStatuses = ExtensionsKt.describeAdapterStatuses(initializationStatus);
            } else {
                describeAdapterStatuses = null;
            }
        } else {
            describeAdapterStatuses = null;
        }
        pairs.put("AdmobInitializationStatus", describeAdapterStatuses);
        // The SDK version is stored as its VersionInfo object, not as a string.
        final VersionInfo version = MobileAds.getVersion();
        pairs.put("AdmobVersion", version);
        // The current ad is held through a Reference, so an absent reference or a cleared one both
        // give a null CurrentAd entry.
        final Reference currentAd = AdvertHelper.currentAd;
        BaseAd baseAd;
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
        pairs.put("CurrentAd", describe);
        // This records whether the shared blocker currently wants to block user actions, read from
        // BlockerHolder.
        final Boolean shouldBlock = BlockerHolder.blockerState.isBlockingNeeded();
        pairs.put("UserActionBlockerShouldBlock", shouldBlock);
        // The map is returned directly, and the continuation parameter is not used.
        return pairs;
    }

    /**
     * Preloading is launched in the processLifecycle scope and throws IllegalArgumentException
     * while the lifecycle manager is unset.
     */
    public final void checkPreloadAd() {
        final LifecycleManagerImpl instance = LifecycleManagerImpl.instance;
        if (instance == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        AdvertViewerLaunchesKt.launchPreload(this, LifecycleOwnerKt.getLifecycleScope(instance.processLifecycle));
    }

    /**
     * The banner registry, as the screens showing banners call it.
     */
    public final AdvertLifecycleListener getBannerManager() {
        return this.bannerRegistry;
    }

    /**
     * Without a current activity from AdvertHelper, the call does nothing.
     */
    public final void showPrivacyOptions() {
        AdvertHelper advertHelper = AdvertHelper.INSTANCE;
        final FragmentActivity activity = AdvertHelper.getActivity();
        if (activity == null) {
            return;
        }
        AdvertViewerLaunchesKt.launchPrivacyOptions(activity);
    }

    /**
     * Ads follow the purchase state: banners are removed or loaded again, and full-screen ads
     * are preloaded when they are allowed again.
     */
    public final void billingStateChange() {
        // Banners are reloaded first, then the full-screen preload pass is launched.
        this.bannerRegistry.reloadAll();
        checkPreloadAd();
    }

    /**
     * Called by the tracking library when the remote config changes; ads that may now be allowed
     * are preloaded.
     */
    @Override
    public final void onRemoteConfigChanged(Map<String, String> values) {
        checkPreloadAd();
    }
}
