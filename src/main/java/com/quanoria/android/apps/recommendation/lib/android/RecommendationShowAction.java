/*
 * Runs the showing that RecommendationFragmentAction defers. invoke routes index 0 to the
 * more-apps manager and any other index to the feedback manager, returning Unit either way.
 */
package com.quanoria.android.apps.recommendation.lib.android;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecommendationShowAction implements Function0 {

	public final int index;

	public final RecommendationViewerImpl viewer;

	public final FragmentActivity fragment;

	public RecommendationShowAction(RecommendationViewerImpl viewer, FragmentActivity fragment, int index) {
		this.index = index;
		this.viewer = viewer;
		this.fragment = fragment;
	}

	@Override // u7.a_2
	public final Object invoke() {
		switch (this.index) {
			case 0:
				this.viewer.moreRecommendations.showActivity(this.fragment);
				return Unit.INSTANCE;
			default:
				this.viewer.feedbackStore.showActivity(this.fragment);
				return Unit.INSTANCE;
		}
	}
}
