/*
 * Holds the seventeen arguments TutorialComposables.TutorialFullScreen needs after the Composer: a
 * page index, a bitmap, a flag, two texts, a route, four callbacks, four actions, the activity, a
 * modifier and the changed bits. It replays that call whenever Compose invokes it with a Composer.
 * The fields are written once in the constructor and only read in invoke, so every invocation
 * renders from the same captured values. The second, Integer argument of invoke is unboxed and
 * discarded, while the stored changed value with bit 0 forced on goes through b_2.D.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import android.graphics.Bitmap;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TutorialFullScreenLambda implements Function2 {
    public final int index;
    public final Bitmap bitmap;
    public final boolean flag;
    public final String firstText;
    public final String secondText;
    public final MasterSlaveRoute masterSlaveRoute;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function1 fourthCallback;
    public final androidx.activity.ComponentActivity dispatcher;
    public final androidx.compose.ui.Modifier contentElement;
    public final int changed;

    /**
     * Callers must pass values in this exact order. The Function1 slots share one type and the
     * Function0 slots another, so a swapped pair still compiles but wires the wrong handler.
     */
    public TutorialFullScreenLambda(int index, Bitmap bitmap, boolean flag, String firstText, String secondText, MasterSlaveRoute masterSlaveRoute, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, Function1 fourthCallback, androidx.activity.ComponentActivity dispatcher, androidx.compose.ui.Modifier contentElement, int changed) {
        this.index = index;
        this.flag = flag;
        this.bitmap = bitmap;
        this.firstText = firstText;
        this.secondText = secondText;
        this.masterSlaveRoute = masterSlaveRoute;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.fourthCallback = fourthCallback;
        this.dispatcher = dispatcher;
        this.contentElement = contentElement;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // changed | 1 means a stored 0 goes in as 1 and a stored 6 as 7.
        TutorialComposables.TutorialFullScreen(this.index, this.bitmap, this.flag, this.firstText, this.secondText, this.masterSlaveRoute, this.firstCallback, this.secondCallback, this.thirdCallback, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fourthCallback, this.dispatcher, this.contentElement, composer, androidx.compose.runtime.b_2.D(this.changed | 1));
        return Unit.INSTANCE;
    }
}
