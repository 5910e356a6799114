/*
 * Restart lambda that recomposes HistoryScreen's date picker dialog with the same content and
 * dismiss action it was first composed with.
 */
package com.fenvinia.sensor.ui.screen.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RestartableContent implements Function2<Composer, Integer, Unit> {
    public final Function1 content$inlined;
    public final Function0 onDismiss$inlined;
    public final int changedFlags;
    public RestartableContent(Function1 content, Function0 onDismiss, int changedFlags) {
        this.content$inlined = content;
        this.onDismiss$inlined = onDismiss;
        this.changedFlags = changedFlags;
    }


    @Override
    public Unit invoke(Composer composer, Integer p2) {
        Function1 content = this.content$inlined;
        Function0 onDismiss = this.onDismiss$inlined;
        // The saved change flags are reused with their lowest bit set before normalising, and the
        // incoming integer p2 is ignored. For example, saved flags of 6 become 7.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HistoryScreen.DatePickerDialog(content, onDismiss, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
