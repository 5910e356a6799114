package com.quanoria.android.apps.recommendation.lib.android.feedback;

import androidx.fragment.app.K_2;
import androidx.lifecycle.w_2;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import curve.factory.TableFactory;
import curve.table.Table;

import kotlin.time.DurationUnit;

import q0.c_2;

import w4.b_2;

/**
 * Owns the feedback prompt's stored state and its display schedule table.
 */
public final class FeedbackManagerImpl {
	public static final b_2 didSendFeedbackKey = c_2.f("didSendFeedback");
	public final w4.a_2 dataStore;
	public final Table table;

	public FeedbackManagerImpl() {
		// The lifecycle manager must be initialised before this is built; otherwise construction
		// fails.
		LifecycleManagerImpl manager = LifecycleManagerImpl.instance;
		if (manager == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		// The store name is shared by the library, so it must stay stable or the stored
		// didSendFeedback flag is lost.
		this.dataStore = v4.a_2.a(manager.getLocalizedContext(), "recommendation-lib-android");
		LifecycleManagerImpl lifecycleManager = LifecycleManagerImpl.instance;
		if (lifecycleManager == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		int i = D7.a_2.C;
		DurationUnit unit = DurationUnit.DAYS;
		long sevenDays = w7.a_2.f0(7L, unit);
		long oneDay = w7.a_2.f0(1L, unit);
		// Schedule named "feedback": a 7-day value, the count 15 and a 1-day value; the "moreApps"
		// table uses 15 days, 20 and 1 day.
		this.table = TableFactory.create(lifecycleManager, "feedback", new D7.a_2(sevenDays), 15, new D7.a_2(oneDay));
	}

	public final void showActivity(K_2 fragment) {
		// Runs on the fragment's lifecycle scope, so it is cancelled when the fragment is
		// destroyed.
		kotlinx.coroutines.w_2.y(w_2.f(fragment), null, null, new FeedbackManagerImpl$showActivity$1(fragment, null), 3);
	}
}
