/*
 * Shows a sheet whose title and description are filled in with the host app's name, and whose
 * button sends a feedback questionnaire. onViewCreated sets the texts and makes the sheet the
 * button's click listener. onButtonClicked handles that button's id: it joins the host-supplied
 * questions and the built-in ones into one numbered text and passes it to sendUserDataIntent, with
 * handleResult as the callback. A true result stores a sent flag in feedbackHelper's data store.
 * Both handlers read the LifecycleManagerImpl singleton and throw if it is unset.
 */
package com.quanoria.android.apps.recommendation.lib.android.feedback

import analytics.AnalyticsEvents
import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanoria.android.apps.base.ui.lib.android.sheet.BaseSheet
import com.quanoria.android.apps.base.ui.lib.android.util.sendUserDataIntent
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.RecommendationIds
import com.quanoria.android.apps.recommendation.lib.android.RecommendationLayouts
import com.quanoria.android.apps.recommendation.lib.android.RecommendationStrings
import com.quanoria.android.apps.recommendation.lib.android.RecommendationViewerImpl

internal class FeedbackSheet : BaseSheet() {
    /**
     * Owns the data store that handleResult writes the sent flag into.
     */
    val feedbackHelper = FeedbackStore()
    private val tag = "FeedbackSheet"
    /**
     * The tag also serves as the screen name reported for this sheet.
     */
    override fun getScreenName() = tag
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(RecommendationLayouts.recommendation_fragment_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the view lifecycle owner with the manager's cancellation registry;
        // requireNotNull throws IllegalArgumentException if the manager instance is missing.
        requireNotNull(LifecycleManagerImpl.instance).cancellationRegistry.add(viewLifecycleOwner)
        val appName = requireNotNull(LifecycleManagerImpl.instance).appName
        val titleArgs = arrayOf(appName)
        // The description string fills two placeholders with the app name, and the title fills
        // one.
        val descArgs = arrayOf(appName, appName)
        view.findViewById<TextView>(RecommendationIds.title).text =
                view.context.getString(RecommendationStrings.feedbackTitle, *titleArgs)
        view.findViewById<TextView>(RecommendationIds.description).text =
                view.context.getString(RecommendationStrings.feedbackDesc, *descArgs)
        view.findViewById<TextView>(RecommendationIds.button).setOnClickListener(this)
    }

    override fun onButtonClicked(viewId: Int) {
        when (viewId) {
            RecommendationIds.button -> {
                AnalyticsLogger.log(AnalyticsEvents.event, "FeedbackSendClick")
                val context = requireNotNull(LifecycleManagerImpl.instance).appContext
                val questions = listOf(
                    context.getString(RecommendationStrings.questionFeature1),
                    context.getString(RecommendationStrings.questionFeature2),
                    context.getString(RecommendationStrings.questionFeature3),
                    context.getString(RecommendationStrings.questionFeature4),
                    context.getString(RecommendationStrings.questionFeature5),
                    context.getString(RecommendationStrings.questionFeature6),
                    context.getString(RecommendationStrings.questionFeature7),
                    context.getString(RecommendationStrings.questionFeature8),
                    context.getString(RecommendationStrings.questionFeature9),
                )
                // Questions supplied by the host app come before the built-in ones.
                val callback = RecommendationViewerImpl.instance?.callback?.invoke(context) as List<String>? ?: emptyList()
                // Host questions come first, then the nine built-in ones, so two host questions
                // give items 1. to 11. With no viewer or callback, the items run 1. to 9. Items
                // are separated by two blank lines and the text ends with one newline pair.
                val text = buildList {
                    addAll(callback)
                    addAll(questions)
                }
                        .mapIndexed { index, s -> "${index + 1}. $s" }
                        .joinToString(separator = "\n\n\n") + "\n\n"
                sendUserDataIntent(text, ::handleResult)
            }
        }

    }

    /**
     * A sent feedback is not asked for again.
     */
    internal fun handleResult(sent: Boolean) {
        // A false result writes nothing.
        if (sent) feedbackHelper.dataStore.edit { it[FeedbackManagerImpl.didSendFeedbackKey] = true }
    }
}
