/*
 * Holds the feedback prompt's stored state and its show limiter. RecommendationFragmentAction
 * reads didSendFeedbackKey from dataStore before asking table for a slot, and showActivity then
 * opens the screen. LifecycleManagerImpl.instance must be set before construction.
 */
package com.quanoria.android.apps.recommendation.lib.android.feedback;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;

import curve.factory.TableFactory;
import curve.table.CallRateLimiter;

import datastore.DataStoreProvider;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.DurationKt;

import kotlin.time.DurationUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import w4.SharedDataStore;

public final class FeedbackManagerImpl {
	/**
	 * RecommendationFragmentAction treats a null value for this key as feedback not yet sent.
	 */
	public static final Preferences.Key<Boolean> didSendFeedbackKey = PreferencesKeys.booleanKey("didSendFeedback");
	public final SharedDataStore dataStore;
	public final CallRateLimiter table;

	public FeedbackManagerImpl() {
		LifecycleManagerImpl manager = LifecycleManagerImpl.instance;
		if (manager == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		this.dataStore = DataStoreProvider.getDataStore(manager.getLocalizedContext(), "recommendation-lib-android");
		LifecycleManagerImpl lifecycleManager = LifecycleManagerImpl.instance;
		if (lifecycleManager == null) {
			throw new IllegalArgumentException("Required value was null.");
		}
		DurationUnit unit = DurationUnit.DAYS;
		long sevenDays = DurationKt.toDuration(7L, unit);
		long oneDay = DurationKt.toDuration(1L, unit);
		// The limiter is keyed "feedback" and built with seven days, 15 and one day.
		this.table = TableFactory.create(lifecycleManager, "feedback", sevenDays, 15, oneDay);
	}

	public final void showActivity(FragmentActivity fragment) {
		// The coroutine runs in the activity's lifecycle scope, so it is cancelled when that
		// lifecycle is destroyed. This method returns before the screen appears.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackManagerImpl$showActivity$1(fragment, null));
	}
}
