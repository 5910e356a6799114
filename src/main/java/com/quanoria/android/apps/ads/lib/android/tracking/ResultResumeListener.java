package com.quanoria.android.apps.ads.lib.android.tracking;

import E5.g_2;

import g7.u_2;

import k7.h_2;

import kotlin.Result;

/**
 * Adapts a consent callback into resuming one suspended coroutine with success or failure.
 */
public final class ResultResumeListener implements E5.b_2 {
    public final int variant;
    public final h_2 continuation;

    public ResultResumeListener(h_2 continuation, int variant) {
        this.variant = variant;
        this.continuation = continuation;
    }

    @Override // E5.b_2
    public final void a(g_2 consentError) {
        // Every variant behaves the same; the value only selects an identical branch.
        switch (this.variant) {
            case 0:
                h_2 safeResume = this.continuation;
                // A non-null error resumes with a failure wrapping the converted error; null
                // resumes with the unit value.
                if (consentError != null) {
                    safeResume.resumeWith(Result.constructor_impl(kotlin.b_2.a(AdTrackingError.toError(consentError))));
                    return;
                } else {
                    safeResume.resumeWith(Result.constructor_impl(u_2.a));
                    return;
                }
            case 1:
                h_2 safeResume2 = this.continuation;
                if (consentError != null) {
                    safeResume2.resumeWith(Result.constructor_impl(kotlin.b_2.a(AdTrackingError.toError(consentError))));
                    return;
                } else {
                    safeResume2.resumeWith(Result.constructor_impl(u_2.a));
                    return;
                }
            default:
                h_2 safeResume3 = this.continuation;
                if (consentError != null) {
                    safeResume3.resumeWith(Result.constructor_impl(kotlin.b_2.a(AdTrackingError.toError(consentError))));
                    return;
                } else {
                    safeResume3.resumeWith(Result.constructor_impl(u_2.a));
                    return;
                }
        }
    }
}
