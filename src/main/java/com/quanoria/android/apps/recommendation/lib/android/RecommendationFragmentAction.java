/*
 * Decides at app start whether to show one recommendation screen. The kind field picks the check,
 * and each branch returns either a ConditionalResult carrying a deferred action or
 * AppStartSkipped. For kinds 0 and 1 the target must be a RecommendationViewerImpl, and for any
 * other kind a BillingControllerImpl, or the cast throws ClassCastException.
 */
package com.quanoria.android.apps.recommendation.lib.android;

import dialogs.DeferredAction;

import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.Continuation;

import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl;
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartSkipped;
import com.quanoria.android.apps.lifecycle.manager.lib.android.ConditionalResult;
import com.quanoria.android.apps.lifecycle.manager.lib.android.SuspendFragmentAction;
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackManagerImpl;
import com.quanoria.android.apps.recommendation.lib.android.more.MoreAppsManagerImpl;

public final class RecommendationFragmentAction implements SuspendFragmentAction {
	public final int kind;
	public final Object target;

	public RecommendationFragmentAction(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object handleFragment(FragmentActivity fragment, Continuation continuation) {
		switch (this.kind) {
			case 0:
				{
					RecommendationViewerImpl viewer = (RecommendationViewerImpl) this.target;
					MoreAppsManagerImpl more = viewer.moreRecommendations;
					// The app list is checked first, and && short-circuits, so the limiter is
					// never consulted while the list is still null.
					return more.appInfoHolder.apps != null && more.table.tryAcquire()
							? new ConditionalResult(new RecommendationShowAction(viewer, fragment, 0))
							: AppStartSkipped.INSTANCE;
				}
			case 1:
				{
					RecommendationViewerImpl viewer = (RecommendationViewerImpl) this.target;
					FeedbackManagerImpl feedbackStore = viewer.feedbackStore;
					Boolean didSend = (Boolean) feedbackStore.dataStore.getSnapshot()
							.get(FeedbackManagerImpl.didSendFeedbackKey);
					// A missing didSendFeedback entry counts as not sent. Once the entry is true,
					// the limiter is not consulted and the feedback screen is skipped.
					return ((didSend != null ? !didSend.booleanValue() : true)
							&& feedbackStore.table.tryAcquire())
							? new ConditionalResult(new RecommendationShowAction(viewer, fragment, 1))
							: AppStartSkipped.INSTANCE;
				}
			default:
				{
					BillingControllerImpl controller = (BillingControllerImpl) this.target;
					// Premium users skip. Otherwise the invitation limiter decides, and the
					// DeferredAction built with 3 runs later through the ConditionalResult.
					return !controller.hasPremium() && controller.invitationManager.table.tryAcquire()
							? new ConditionalResult(new DeferredAction(3, controller, fragment))
							: AppStartSkipped.INSTANCE;
				}
		}
	}
}
