package com.quanoria.android.apps.recommendation.lib.android;

import androidx.fragment.app.K_2;

import g7.u_2;

/**
 * Deferred show step: index 0 opens the more-apps screen, and any other index opens the feedback
 * screen.
 */
public final class RecommendationShowAction implements u7.a_2 {

	public final int index;

	public final RecommendationViewerImpl viewer;

	public final K_2 fragment;

	public RecommendationShowAction(RecommendationViewerImpl viewer, K_2 fragment, int index) {
		this.index = index;
		this.viewer = viewer;
		this.fragment = fragment;
	}

	@Override // u7.a_2
	public final Object invoke() {
		// Only 0 is special, so every nonzero index falls through to feedback.
		switch (this.index) {
			case 0:
				this.viewer.moreRecommendations.showActivity(this.fragment);
				return u_2.a;
			default:
				this.viewer.feedbackStore.showActivity(this.fragment);
				return u_2.a;
		}
	}
}
