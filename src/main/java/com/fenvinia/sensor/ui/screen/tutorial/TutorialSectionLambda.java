/*
 * Defers one of two composables, chosen by variant. Variant 0 calls
 * TutorialComposables.TutorialHeader and any other value calls TutorialFooter, each with the
 * stored action, the stored modifier and the incoming Composer.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TutorialSectionLambda implements Function2 {
    public final int variant;
    public final Function0 action;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * The third parameter i is discarded and variant comes last, so new TutorialSectionLambda(a,
     * m, 0, 1) builds a footer.
     */
    public TutorialSectionLambda(Function0 action, androidx.compose.ui.Modifier modifier, int i, int variant) {
        this.variant = variant;
        this.action = action;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Both branches pass the constant 1 through b_2.D and ignore the Integer argument.
                TutorialComposables.TutorialHeader(this.action, this.modifier, composer, androidx.compose.runtime.b_2.D(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                TutorialComposables.TutorialFooter(this.action, this.modifier, composer2, androidx.compose.runtime.b_2.D(1));
                return Unit.INSTANCE;
        }
    }
}
