package com.quanoria.android.apps.ads.lib.android.open;

import kotlin.Unit;

/**
 * Supplier whose invoke always returns the shared Unit instance and does nothing else.
 */
public final class UnitSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
