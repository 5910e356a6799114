/*
 * Bridges a consent form's dismissal callback to a suspended coroutine. The stored continuation
 * resumes with Unit when no FormError is given, or otherwise with a failure carrying
 * AdTrackingError.toError of that error.
 */
package com.quanoria.android.apps.ads.lib.android.tracking;

import com.google.android.ump.FormError;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

public final class ResultResumeListener implements com.google.android.ump.ConsentForm.OnConsentFormDismissedListener {
    public final int variant;
    public final Continuation continuation;

    public ResultResumeListener(Continuation continuation, int variant) {
        this.variant = variant;
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormDismissed(FormError consentError) {
        // Every branch does the same thing, so variant never changes the outcome; for example,
        // variant 7 falls into default and behaves exactly like 0 or 1.
        switch (this.variant) {
            case 0:
                Continuation safeResume = this.continuation;
                if (consentError != null) {
                    // createFailure wraps the exception, so resumeWith makes the suspended call
                    // throw it where it resumes.
                    safeResume.resumeWith(ResultKt.createFailure(AdTrackingError.toError(consentError)));
                    return;
                } else {
                    safeResume.resumeWith(Unit.INSTANCE);
                    return;
                }
            case 1:
                Continuation safeResume2 = this.continuation;
                if (consentError != null) {
                    safeResume2.resumeWith(ResultKt.createFailure(AdTrackingError.toError(consentError)));
                    return;
                } else {
                    safeResume2.resumeWith(Unit.INSTANCE);
                    return;
                }
            default:
                Continuation safeResume3 = this.continuation;
                if (consentError != null) {
                    safeResume3.resumeWith(ResultKt.createFailure(AdTrackingError.toError(consentError)));
                    return;
                } else {
                    safeResume3.resumeWith(Unit.INSTANCE);
                    return;
                }
        }
    }
}
