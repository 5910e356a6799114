package com.quanoria.android.apps.recommendation.lib.android

/**
 * The recommendation app-start listener under the name the recommendation viewer uses.
 */
typealias AppStartCallback = RecommendationFragmentAction
