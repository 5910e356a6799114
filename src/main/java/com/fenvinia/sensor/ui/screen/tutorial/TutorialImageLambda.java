/*
 * Captures a bitmap, a flag, an action and a modifier, and on each invoke passes them with the
 * supplied Composer to TutorialComposables.TutorialImage. The Integer second argument is unboxed
 * and ignored; the stored changed value with bit 0 set goes through b_2.D instead.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import android.graphics.Bitmap;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TutorialImageLambda implements Function2 {
    public final Bitmap bitmap;
    public final boolean flag;
    public final Function0 action;
    public final androidx.compose.ui.Modifier modifier;
    public final int changed;

    public TutorialImageLambda(Bitmap bitmap, boolean flag, Function0 action, androidx.compose.ui.Modifier modifier, int changed) {
        this.bitmap = bitmap;
        this.flag = flag;
        this.action = action;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Setting bit 0 turns an even changed such as 2 into 3 and leaves an odd one unchanged.
        TutorialComposables.TutorialImage(this.bitmap, this.flag, this.action, this.modifier, composer, androidx.compose.runtime.b_2.D(this.changed | 1));
        return Unit.INSTANCE;
    }
}
