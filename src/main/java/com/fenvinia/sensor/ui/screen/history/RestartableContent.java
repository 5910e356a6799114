package com.fenvinia.sensor.ui.screen.history;

import androidx.compose.runtime.Composer;

/**
 * Restart block that calls DatePickerDialog again with the same arguments when its scope
 * recomposes.
 */
public final class RestartableContent implements u7.e_2 {
    public final u7.c_2 content$inlined;
    public final u7.a_2 onDismiss$inlined;
    public final int changedFlags;
    public RestartableContent(u7.c_2 content, u7.a_2 onDismiss, int changedFlags) {
        this.content$inlined = content;
        this.onDismiss$inlined = onDismiss;
        this.changedFlags = changedFlags;
    }


    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        u7.c_2 content = this.content$inlined;
        u7.a_2 onDismiss = this.onDismiss$inlined;
        // Sets bit 0 on the saved changed flags before re-entering the composable.
        int updatedFlags = androidx.compose.runtime.b_2.D(this.changedFlags | 1);
        HistoryScreen.DatePickerDialog(content, onDismiss, composer, updatedFlags);
        return g7.u_2.a;
    }
}
