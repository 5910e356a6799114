/*
 * Composable content for a text button in the history date picker. The button's click action is a
 * SheetAction built from the callback, the picker state and the dismiss action, and it is cached
 * across recompositions.
 */
package com.fenvinia.sensor.ui.screen.history;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import sheet.SheetAction;

public final class ComposableContent implements Function2<Composer, Integer, Unit> {
    public final Function1 callback$inlined;
    public final DatePickerState sheetState$inlined;
    public final Function0 onDismiss$inlined;

    public ComposableContent(Function1 callback, DatePickerState sheetState, Function0 onDismiss) {
        this.callback$inlined = callback;
        this.sheetState$inlined = sheetState;
        this.onDismiss$inlined = onDismiss;
    }

    @Override
    public Unit invoke(Composer composer, Integer p2) {
        // When (changed & 3) equals 2, the caller reports that nothing changed, so the composer
        // may skip. The low bit is passed on as the force flag.
        int changed = p2;
        // 參數未變更時略過重組
        boolean shouldExecute = (changed & 3) != 2;
        int flags = changed & 1;
        Composer composerImpl = composer;
        if (composerImpl.shouldExecute(shouldExecute, flags)) {
            Function1 callback = this.callback$inlined;
            // All three changed calls run because the or is non-short-circuiting, so the composer
            // records every input. A change in any one of them rebuilds the action.
            boolean invalid = composerImpl.changed(callback);
            DatePickerState sheetState = this.sheetState$inlined;
            invalid |= composerImpl.changed(sheetState);
            Function0 onDismiss = this.onDismiss$inlined;
            invalid |= composerImpl.changed(onDismiss);
            Object onClick = composerImpl.rememberedValue();
            // The remembered slot is empty on first composition, so the action is created then and
            // reused until an input changes.
            if (invalid || onClick == Composer.Companion.getEmpty()) {
                onClick = new SheetAction(callback, 1, sheetState, onDismiss);
                composerImpl.updateRememberedValue(onClick);
            }

            ButtonKt.TextButton((Function0<Unit>) onClick, null, false, null, null, null, null, null, null, HistoryScreen.buttonContent, composerImpl, 805306368, 510);
        } else {
            // A skipped group keeps the button drawn in the previous composition.
            composerImpl.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
