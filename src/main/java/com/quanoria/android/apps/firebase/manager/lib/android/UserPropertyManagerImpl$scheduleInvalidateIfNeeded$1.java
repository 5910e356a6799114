/*
 * Wraps a UserPropertyManagerImpl as a coroutine body: each invoke ignores the scope, hands the
 * stored manager and the caller's continuation to invalidateUserProperties, and returns whatever
 * that call returns.
 */
package com.quanoria.android.apps.firebase.manager.lib.android;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The invalidation job's body: sends the user properties (invalidateUserProperties).
 */
final class UserPropertyManagerImpl$scheduleInvalidateIfNeeded$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The manager whose user properties every invoke sends; it is fixed at construction.
     */
    private final UserPropertyManagerImpl manager;

    UserPropertyManagerImpl$scheduleInvalidateIfNeeded$1(UserPropertyManagerImpl manager, Continuation<?> continuation) {
        this.manager = manager;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return InvalidateUserPropertiesKt.invalidateUserProperties(manager, continuation);
    }
}
