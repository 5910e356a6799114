/*
 * Gathers the recommendation library's string resource ids as constants on one object. Each entry
 * holds an id, not text, so a caller needs a context's resources to turn it into a string. The
 * nine questionFeature ids are numbered 1 to 9.
 */
package com.quanoria.android.apps.recommendation.lib.android

/**
 * The recommendation library's strings.
 */
object RecommendationStrings {
    const val feedbackTitle = R.string.feedbackTitle
    const val feedbackDesc = R.string.feedbackDesc
    const val questionFeature1 = R.string.questionFeature1
    const val questionFeature2 = R.string.questionFeature2
    const val questionFeature3 = R.string.questionFeature3
    const val questionFeature4 = R.string.questionFeature4
    const val questionFeature5 = R.string.questionFeature5
    const val questionFeature6 = R.string.questionFeature6
    const val questionFeature7 = R.string.questionFeature7
    const val questionFeature8 = R.string.questionFeature8
    const val questionFeature9 = R.string.questionFeature9
    const val mNew = R.string.mNew
}
