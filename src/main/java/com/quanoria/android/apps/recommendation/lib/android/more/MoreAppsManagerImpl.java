/*
 * Manages the more-apps recommendation. appInfoHolder keeps the app list, and table limits how
 * often the screen is shown. loadDataIfNeeded starts a loading coroutine, showActivity opens the
 * screen from the list, and report exposes the same list to analytics.
 */
package com.quanoria.android.apps.recommendation.lib.android.more;

import analytics.Analytics;
import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;


import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import curve.factory.TableFactory;
import curve.table.CallRateLimiter;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.DurationKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.time.DurationUnit;

public final class MoreAppsManagerImpl implements AnalyticsTracker {
	/**
	 * Kotlin's lazy is synchronized by default, so concurrent first accesses build only one
	 * instance through this factory.
	 */
	public static final Lazy<MoreAppsManagerImpl> lazyFactory = LazyKt.lazy(MoreAppsManagerImpl::new);
	public final CallRateLimiter table;
	public final AppInfoHolder appInfoHolder;

	public MoreAppsManagerImpl() {
		LifecycleManagerImpl manager = LifecycleManagerImpl.instance;
		if (manager == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		DurationUnit unit = DurationUnit.DAYS;
		long fifteenDays = DurationKt.toDuration(15L, unit);
		long oneDay = DurationKt.toDuration(1L, unit);
		// The limiter is keyed "moreApps" and built with fifteen days, 20 and one day.
		this.table = TableFactory.create(manager, "moreApps", fifteenDays, 20, oneDay);
		this.appInfoHolder = new AppInfoHolder();
		// Reading Analytics.Companion makes the Analytics class initialise before the registry is
		// used.
		Analytics.Companion.getClass();
		// Register this manager as a data provider.
		AnalyticsEvents.registry.register(this);
	}

	public final void loadDataIfNeeded(FragmentActivity fragment) {
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoreAppsManagerImpl$loadDataIfNeeded$1(this, null));
	}

	@Override
	public final Object report(Continuation continuation) {
		ArrayList apps = this.appInfoHolder.apps;
		// The list is reported as it is, and may be null if loading has not finished.
		return MapsKt.mapOf(new Pair<>("RecommendationAppsInfo", apps));
	}

	public final void showActivity(FragmentActivity fragment) {
		ArrayList apps = this.appInfoHolder.apps;
		// Callers must check the list first, as RecommendationFragmentAction does. A null list
		// throws IllegalArgumentException, and the reference read here is the one the coroutine
		// receives.
		if (apps == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoreAppsManagerImpl$showActivity$1(fragment, apps, null));
	}
}
