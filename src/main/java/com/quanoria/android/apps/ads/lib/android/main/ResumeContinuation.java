package com.quanoria.android.apps.ads.lib.android.main;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.g_2;

public final class ResumeContinuation implements Function1 {
    public final int mode;
    public final g_2 continuation;

    /**
     * The mode picks how the incoming value is turned into a resume of the continuation.
     */
    public ResumeContinuation(g_2 continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                // Fails fast on a null Boolean before resuming.
                bool.getClass();
                continuation.resumeWith(Result.constructor_impl(bool));
                return Unit.INSTANCE;
            case 1:
                Boolean bool2 = (Boolean) obj;
                bool2.getClass();
                continuation.resumeWith(Result.constructor_impl(bool2));
                return Unit.INSTANCE;
            case 2:
                Object value = ((Result) obj).unbox_impl();
                g_2 continuation = this.continuation;
                // Resumes only when the check on w() passes, so a repeated or late result does not
                // resume again.
                if (continuation.w()) {
                    continuation.resumeWith(Result.constructor_impl(Result.box_impl(value)));
                }
                return Unit.INSTANCE;
            default:
                // Any error in this mode still resumes normally with Unit; the throwable is not
                // propagated.
                Throwable th = (Throwable) obj;
                g_2 continuation2 = this.continuation;
                continuation2.resumeWith(Result.constructor_impl(Unit.INSTANCE));
                return Unit.INSTANCE;
        }
    }
}
