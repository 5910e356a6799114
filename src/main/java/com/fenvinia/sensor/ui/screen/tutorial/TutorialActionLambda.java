/*
 * Defers a composable call until Compose invokes it with a Composer. Variant 0 calls
 * TutorialComposables.TutorialActionButtons and any other variant calls TutorialActionRow, both
 * with the same stored callback, activity and modifier. The incoming Integer is unboxed but not
 * used; the stored changed value with its lowest bit set goes through b_2.D instead.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TutorialActionLambda implements Function2 {
    public final int variant;
    public final int changed;
    public final Function1 callback;
    public final androidx.activity.ComponentActivity dispatcher;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * The argument order differs from the field order: changed comes before variant, so swapping
     * the last two ints silently picks a different composable.
     */
    public TutorialActionLambda(Function1 callback, androidx.activity.ComponentActivity dispatcher, androidx.compose.ui.Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.dispatcher = dispatcher;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // changed | 1 forces bit 0 on, so a stored 4 becomes 5 and a stored 5 stays 5.
                TutorialComposables.TutorialActionButtons(this.callback, this.dispatcher, this.modifier, composer, androidx.compose.runtime.b_2.D(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                TutorialComposables.TutorialActionRow(this.callback, this.dispatcher, this.modifier, composer2, androidx.compose.runtime.b_2.D(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
