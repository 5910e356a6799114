package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler whose behaviour is picked by kind: 0 to 2 launch a pager coroutine in scope, any
 * other value marks the tutorial done.
 */
public final class TutorialClickAction implements Function0 {
   public final int kind;
   public final kotlinx.coroutines.u_2 scope;
   public final Object target;

   public TutorialClickAction(kotlinx.coroutines.u_2 scope, Object target, int kind) {
      this.kind = kind;
      this.scope = scope;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0: {
            TutorialViewKt$TutorialContent$3$3$1$1$1 block = new TutorialViewKt$TutorialContent$3$3$1$1$1((androidx.compose.foundation.pager.b_2)this.target, null);
            // The trailing 3 passes defaults for the two null arguments; target must be a pager
            // state for kinds 0 to 2.
            kotlinx.coroutines.w_2.y(this.scope, null, null, block, 3);
            return Unit.INSTANCE;
         }
         case 1: {
            TutorialViewKt$TutorialContent$3$2$9$1$1 block = new TutorialViewKt$TutorialContent$3$2$9$1$1((androidx.compose.foundation.pager.b_2)this.target, null);
            kotlinx.coroutines.w_2.y(this.scope, null, null, block, 3);
            return Unit.INSTANCE;
         }
         case 2: {
            TutorialViewKt$TutorialContent$3$2$10$1$1 block = new TutorialViewKt$TutorialContent$3$2$10$1$1((androidx.compose.foundation.pager.b_2)this.target, null);
            kotlinx.coroutines.w_2.y(this.scope, null, null, block, 3);
            return Unit.INSTANCE;
         }
         default:
            // Remember that the tutorial was completed, then continue
            ((TutorialViewModel)this.scope).preferences.sharedPreferences.edit().putBoolean("was_tutorial_shown", true).apply();
            ((Function0)this.target).invoke();
            return Unit.INSTANCE;
      }
   }
}
