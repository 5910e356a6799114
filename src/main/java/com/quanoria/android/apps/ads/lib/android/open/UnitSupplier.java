package com.quanoria.android.apps.ads.lib.android.open;

import g7.u_2;

/**
 * Supplier whose invoke always returns the shared u_2.a instance and does nothing else.
 */
public final class UnitSupplier implements u7.a_2 {
    @Override // u7.a_2
    public final Object invoke() {
        return u_2.a;
    }
}
