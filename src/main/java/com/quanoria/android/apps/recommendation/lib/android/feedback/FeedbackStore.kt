package com.quanoria.android.apps.recommendation.lib.android.feedback

/**
 * The feedback prompt under the name the recommendation viewer uses.
 */
typealias FeedbackStore = FeedbackManagerImpl
