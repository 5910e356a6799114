/*
 * Runs the app-list load inside a coroutine. invoke passes the manager's holder to
 * MoreAppsDataManagerImpl.loadDataIfNeeded, which returns at once when the holder already has a
 * list and otherwise fetches one and fills it.
 */
package com.quanoria.android.apps.recommendation.lib.android.more;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The load job's body: fills the manager's app list (MoreAppsDataManagerImpl).
 */
final class MoreAppsManagerImpl$loadDataIfNeeded$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MoreAppsManagerImpl manager;

    MoreAppsManagerImpl$loadDataIfNeeded$1(MoreAppsManagerImpl manager, Continuation<?> continuation) {
        this.manager = manager;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The holder is read when the body runs, not when it is built, so the holder on the
        // manager at that moment is the one filled.
        return MoreAppsDataManagerImpl.INSTANCE.loadDataIfNeeded(manager.appInfoHolder, continuation);
    }
}
