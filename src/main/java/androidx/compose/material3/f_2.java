/*
 * Forwards a short static call to Material 3's Button composable, passing every argument through
 * in the same order. This includes the composer and the changed and default bit masks.
 */
package androidx.compose.material3;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** The shortened Material button call the app's compiled composable code makes. */
public final class f_2 {
    /**
     * The class holds only static forwarding, so it is never instantiated.
     */
    private f_2() {
    }

    /** Button. */
    public static void a(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        // The changed and defaults masks pass straight through, so callers must build them for
        // Button's own parameter order.
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }
}
