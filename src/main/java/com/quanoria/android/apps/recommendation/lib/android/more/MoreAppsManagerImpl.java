package com.quanoria.android.apps.recommendation.lib.android.more;

import analytics.Analytics;
import analytics.AnalyticsEvents;
import analytics.AnalyticsTracker;

import androidx.fragment.app.K_2;
import androidx.lifecycle.w_2;

import app.storage.LazySingletonFactory;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import curve.factory.TableFactory;
import curve.table.Table;

import g7.g_2;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.time.DurationUnit;

/**
 * Loads and shows recommended apps, and reports the loaded list to analytics.
 */
public final class MoreAppsManagerImpl implements AnalyticsTracker {
	public static final g_2 lazyFactory = kotlin.a_2.b(new LazySingletonFactory(16));
	public final Table table;
	public final AppInfoHolder appInfoHolder;

	/**
	 * Requires an initialised lifecycle manager; it registers itself with analytics on every
	 * construction.
	 */
	public MoreAppsManagerImpl() {
		LifecycleManagerImpl manager = LifecycleManagerImpl.instance;
		if (manager == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		int i = D7.a_2.C;
		DurationUnit unit = DurationUnit.DAYS;
		long fifteenDays = w7.a_2.f0(15L, unit);
		long oneDay = w7.a_2.f0(1L, unit);
		this.table = TableFactory.create(manager, "moreApps", new D7.a_2(fifteenDays), 20, new D7.a_2(oneDay));
		this.appInfoHolder = new AppInfoHolder();
		Analytics.INSTANCE.getClass();
		// Register this manager as a data provider.
		AnalyticsEvents.registry.register(this);
	}

	public final void loadDataIfNeeded(K_2 fragment) {
		kotlinx.coroutines.w_2.y(w_2.f(fragment), null, null, new MoreAppsManagerImpl$loadDataIfNeeded$1(this, null), 3);
	}

	@Override
	public final Object provideData(k7.b_2 continuation) {
		ArrayList apps = this.appInfoHolder.apps;
		// The list may be null before loading, and it is reported as is.
		return D.e_2.W(new Pair<>("RecommendationAppsInfo", apps));
	}

	public final void showActivity(K_2 fragment) {
		ArrayList apps = this.appInfoHolder.apps;
		// Callers must check that apps is non-null first, as the start action does.
		if (apps == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		kotlinx.coroutines.w_2.y(w_2.f(fragment), null, null, new MoreAppsManagerImpl$showActivity$1(fragment, apps, null), 3);
	}
}
