/*
 * Wraps a CancellableContinuation as a one-argument callback, so that a result can resume a
 * waiting coroutine. The mode code picks how the argument is used.
 */
package com.quanoria.android.apps.ads.lib.android.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

public final class ResumeContinuation implements Function1 {
    public final int mode;
    public final CancellableContinuation continuation;

    public ResumeContinuation(CancellableContinuation continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            // Modes 0 and 1 behave the same: the getClass call throws NullPointerException on a
            // null result before resuming.
            case 0:
                Boolean bool = (Boolean) obj;
                bool.getClass();
                continuation.resumeWith(bool);
                return Unit.INSTANCE;
            case 1:
                Boolean bool2 = (Boolean) obj;
                bool2.getClass();
                continuation.resumeWith(bool2);
                return Unit.INSTANCE;
            case 2:
                // The value is passed on unchecked, so any type can resume the coroutine.
                Object value = obj;
                CancellableContinuation continuation = this.continuation;
                // Resumes only while the continuation is active, so a repeated or late result does not
                // resume again.
                if (continuation.isActive()) {
                    continuation.resumeWith(value);
                }
                return Unit.INSTANCE;
            default:
                // Whatever the Throwable, the coroutine resumes normally with Unit. A non-null
                // argument of another type throws ClassCastException.
                Throwable th = (Throwable) obj;
                CancellableContinuation continuation2 = this.continuation;
                continuation2.resumeWith(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
