/*
 * Holds a small set of click handlers chosen by an integer kind. Kinds 0, 1 and 2 launch a pager
 * scroll coroutine in the given scope, and any other kind records tutorial completion and then
 * runs a callback. What scope and target mean changes with kind, so each case casts them to the
 * type it needs.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TutorialClickAction implements Function0 {
   public final int kind;
   public final kotlinx.coroutines.CoroutineScope scope;
   public final Object target;

   public TutorialClickAction(kotlinx.coroutines.CoroutineScope scope, Object target, int kind) {
      this.kind = kind;
      this.scope = scope;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      // Each launch returns at once, so invoke finishes before the scroll does. The pager cases
      // throw ClassCastException if target is not a PagerState.
      switch(this.kind) {
         case 0: {
            androidx.compose.foundation.pager.PagerState pager = (androidx.compose.foundation.pager.PagerState)this.target;
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToPage3BKt.scrollToPage3B(pager, c));
            return Unit.INSTANCE;
         }
         case 1: {
            androidx.compose.foundation.pager.PagerState pager = (androidx.compose.foundation.pager.PagerState)this.target;
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToPage2BKt.scrollToPage2B(pager, c));
            return Unit.INSTANCE;
         }
         case 2: {
            androidx.compose.foundation.pager.PagerState pager = (androidx.compose.foundation.pager.PagerState)this.target;
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToPage3AKt.scrollToPage3A(pager, c));
            return Unit.INSTANCE;
         }
         default:
            // Remember that the tutorial was completed, then continue
            ((TutorialViewModel)this.scope).getPreferences().getPrefs().edit().putBoolean("was_tutorial_shown", true).apply();
            ((Function0)this.target).invoke();
            return Unit.INSTANCE;
      }
   }
}
