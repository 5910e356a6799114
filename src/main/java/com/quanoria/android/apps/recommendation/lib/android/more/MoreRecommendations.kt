package com.quanoria.android.apps.recommendation.lib.android.more

/**
 * The "more apps" manager under the name the recommendation viewer uses.
 */
typealias MoreRecommendations = MoreAppsManagerImpl
