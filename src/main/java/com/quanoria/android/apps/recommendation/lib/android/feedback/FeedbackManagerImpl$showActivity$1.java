/*
 * Carries an activity into a coroutine. When a scope runs this body, it hands the scope, the
 * activity and the continuation to showFeedbackActivity and returns whatever that suspending call
 * returns.
 */
package com.quanoria.android.apps.recommendation.lib.android.feedback;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The show job's body: opens the feedback sheet (showFeedbackActivity).
 */
final class FeedbackManagerImpl$showActivity$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Captured when the job is built; it is the only state, and each invoke reads it.
     */
    private final FragmentActivity fragment;

    FeedbackManagerImpl$showActivity$1(FragmentActivity fragment, Continuation<?> continuation) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ShowFeedbackActivityKt.showFeedbackActivity(scope, fragment, continuation);
    }
}
