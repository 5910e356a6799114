package com.fenvinia.sensor.ui.screen.history;

import androidx.compose.material3.y_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import sheet.SheetAction;

/**
 * Composable body that draws one button. Its click action is cached across recompositions.
 */
public final class ComposableContent implements u7.e_2 {
    public final u7.c_2 callback$inlined;
    public final y_2 sheetState$inlined;
    public final u7.a_2 onDismiss$inlined;

    public ComposableContent(u7.c_2 callback, y_2 sheetState, u7.a_2 onDismiss) {
        this.callback$inlined = callback;
        this.sheetState$inlined = sheetState;
        this.onDismiss$inlined = onDismiss;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        // 參數未變更時略過重組
        boolean shouldExecute = (changed & 3) != 2;
        int flags = changed & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.K(flags, shouldExecute)) {
            u7.c_2 callback = this.callback$inlined;
            // The cached click action is rebuilt if any captured value changed, or on first
            // composition when the slot is still empty.
            boolean invalid = composerImpl.g(callback);
            y_2 sheetState = this.sheetState$inlined;
            invalid |= composerImpl.g(sheetState);
            u7.a_2 onDismiss = this.onDismiss$inlined;
            invalid |= composerImpl.g(onDismiss);
            Object onClick = composerImpl.H();
            if (invalid || onClick == androidx.compose.runtime.i_2.a) {
                onClick = new SheetAction(callback, 1, sheetState, onDismiss);
                // The new action is stored in the slot so later recompositions reuse it.
                composerImpl.c0(onClick);
            }

            androidx.compose.material3.f_2.a((u7.a_2) onClick, null, false, null, null, null, null, null, null, HistoryScreen.buttonContent, composerImpl, 805306368, 510);
        } else {
            // Skipped recomposition; the previously emitted content is kept.
            composerImpl.N();
        }

        return g7.u_2.a;
    }
}
