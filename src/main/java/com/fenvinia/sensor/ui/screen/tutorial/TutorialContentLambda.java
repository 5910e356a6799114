/*
 * Captures the route pair, three actions, two callbacks, the TutorialViewModel and the activity.
 * When Compose calls invoke with a Composer, it passes all of them unchanged to
 * TutorialComposables.TutorialContent. The Integer second argument of that call is unboxed and
 * dropped.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TutorialContentLambda implements Function2 {
    public final TutorialRoute tutorialRoute;
    public final MasterSlaveRoute masterSlaveRoute;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final TutorialViewModel viewModel;
    public final androidx.activity.ComponentActivity dispatcher;

    /**
     * The trailing int i is not stored, so whatever value the caller passes has no effect on what
     * is rendered.
     */
    public TutorialContentLambda(TutorialRoute tutorialRoute, MasterSlaveRoute masterSlaveRoute, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function1 firstCallback, Function1 secondCallback, TutorialViewModel viewModel, androidx.activity.ComponentActivity dispatcher, int i) {
        this.tutorialRoute = tutorialRoute;
        this.masterSlaveRoute = masterSlaveRoute;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.viewModel = viewModel;
        this.dispatcher = dispatcher;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Unlike the other wrappers here, the last argument comes from the fixed value 1769473
        // rather than from a stored field. It is therefore the same on every call, whatever the
        // constructor was given.
        TutorialComposables.TutorialContent(this.tutorialRoute, this.masterSlaveRoute, this.firstAction, this.secondAction, this.thirdAction, this.firstCallback, this.secondCallback, this.viewModel, this.dispatcher, composer, androidx.compose.runtime.b_2.D(1769473));
        return Unit.INSTANCE;
    }
}
