/*
 * Serves two roles, chosen by which constructor is used. The one-argument form sets variant 0 and
 * runs the held ComposableLambda only when the Composer allows it. The two-argument form sets
 * variant 1 and renders TutorialComposables.TutorialPreviewContent around that lambda.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TutorialPreviewLambda implements Function2 {
    public final int variant;
    public final androidx.compose.runtime.internal.ComposableLambda content;

    public TutorialPreviewLambda(androidx.compose.runtime.internal.ComposableLambda content) {
        this.variant = 0;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0:
                Composer composerArgument = (Composer) composerObject;
                int changed = (Integer) changedObject;
                // This is false only when the low two bits are exactly binary 10, as with changed
                // 2 or 6. Values such as 0, 1, 3 or 5 give true.
                boolean parametersChanged = (changed & 3) != 2;
                int forceFlag = changed & 1;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArgument;
                // When shouldExecute returns false, the group is skipped with skipToGroupEnd
                // instead of running content, so the content lambda never runs on that pass.
                if (composer.shouldExecute(parametersChanged, forceFlag)) {
                    this.content.invoke(composer, Integer.valueOf(0));
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                TutorialComposables.TutorialPreviewContent(this.content, composer2, androidx.compose.runtime.b_2.D(7));
                return Unit.INSTANCE;
        }
    }

    /**
     * The int i is ignored; only the presence of a second parameter selects variant 1.
     */
    public TutorialPreviewLambda(androidx.compose.runtime.internal.ComposableLambda content, int i) {
        this.variant = 1;
        this.content = content;
    }
}
