/*
 * Replays a call to TutorialComposables.TutorialNavigation with two stored actions and a modifier
 * whenever Compose invokes it with a Composer.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TutorialNavigationLambda implements Function2 {
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final androidx.compose.ui.Modifier modifier;

    /**
     * The int i is dropped, so nothing the caller passes here reaches the last argument of
     * TutorialNavigation.
     */
    public TutorialNavigationLambda(Function0 firstAction, Function0 secondAction, androidx.compose.ui.Modifier modifier, int i) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // The value handed to b_2.D is the constant 1 on every call, and the incoming Integer is
        // unboxed but unused.
        TutorialComposables.TutorialNavigation(this.firstAction, this.secondAction, this.modifier, composer, androidx.compose.runtime.b_2.D(1));
        return Unit.INSTANCE;
    }
}
