/*
 * Bundles an activity and an app list for a coroutine that opens the recommendation screen. invoke
 * forwards both to showRecommendations, which waits for the activity to be resumed before starting
 * the fullscreen screen.
 */
package com.quanoria.android.apps.recommendation.lib.android.more;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The show job's body: opens the recommendation screen with the apps (showRecommendations).
 */
final class MoreAppsManagerImpl$showActivity$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final FragmentActivity fragment;
    /**
     * Kept as the same list object that was passed in; this class makes no copy of it.
     */
    private final ArrayList<AppInfo> apps;

    MoreAppsManagerImpl$showActivity$1(FragmentActivity fragment, ArrayList<AppInfo> apps, Continuation<?> continuation) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ShowRecommendationsKt.showRecommendations(fragment, apps, continuation);
    }
}
