/*
 * Shares one class between two composables, with variant fixed by which constructor runs. The
 * three-action constructor sets variant 0, and invoke then calls
 * TutorialComposables.TutorialWrapper. The constructor taking text and a callback sets variant 1,
 * and invoke then calls TutorialSection. primaryArgument and secondaryArgument are typed loosely
 * so both forms fit, and invoke casts them back to the types its branch needs.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TutorialWrapperLambda implements Function2 {
    public final int variant;
    public final Function0 action;
    /**
     * Holds a Function0 for variant 0 or a String for variant 1. The cast in invoke works only
     * because variant always matches the constructor that stored the value.
     */
    public final Object primaryArgument;
    public final Function secondaryArgument;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * The trailing int i is not stored.
     */
    public TutorialWrapperLambda(String text, Function1 callback, Function0 action, androidx.compose.ui.Modifier modifier, int i) {
        this.variant = 1;
        this.primaryArgument = text;
        this.secondaryArgument = callback;
        this.action = action;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Both branches send the constant 1 through b_2.D, and the Integer argument is
                // unboxed but unused.
                TutorialComposables.TutorialWrapper(this.action, (Function0) this.primaryArgument, (Function0) this.secondaryArgument, this.modifier, composer, androidx.compose.runtime.b_2.D(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                TutorialComposables.TutorialSection((String) this.primaryArgument, (Function1) this.secondaryArgument, this.action, this.modifier, composer2, androidx.compose.runtime.b_2.D(1));
                return Unit.INSTANCE;
        }
    }

    public TutorialWrapperLambda(Function0 action, Function0 secondAction, Function0 thirdAction, androidx.compose.ui.Modifier modifier, int i) {
        this.variant = 0;
        this.action = action;
        this.primaryArgument = secondAction;
        this.secondaryArgument = thirdAction;
        this.modifier = modifier;
    }
}
