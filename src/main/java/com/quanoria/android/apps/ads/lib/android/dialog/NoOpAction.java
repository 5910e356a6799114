/*
 * A Function0 that does nothing and returns Unit, for places that need an action.
 */
package com.quanoria.android.apps.ads.lib.android.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public NoOpAction() {
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
