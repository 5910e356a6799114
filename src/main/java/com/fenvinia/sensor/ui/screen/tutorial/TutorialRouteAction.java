/*
 * Three tutorial choices, selected by kind, each report a TutorialRoute through onRoute and then
 * launch a coroutine that scrolls the shared pager. Kind 0 picks PUSH, kind 1 picks EMAIL, and any
 * other kind picks HISTORY. The route is reported before the scroll coroutine starts, and invoke
 * returns without waiting for the scroll.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TutorialRouteAction implements Function0 {
   public final int kind;
   public final Function1 onRoute;
   public final kotlinx.coroutines.CoroutineScope scope;
   public final androidx.compose.foundation.pager.PagerState pagerState;

   public TutorialRouteAction(Function1 onRoute, kotlinx.coroutines.CoroutineScope scope, androidx.compose.foundation.pager.PagerState pagerState, int kind) {
      this.kind = kind;
      this.onRoute = onRoute;
      this.scope = scope;
      this.pagerState = pagerState;
   }

   @Override
   public final Object invoke() {
      Function1 callback;
      kotlinx.coroutines.CoroutineScope coroutineScope;
      androidx.compose.foundation.pager.PagerState pager;
      // Kind 0 pairs with scrollToPage1A and kind 1 with scrollToPage1B. Every other value, such
      // as 2 or 5, falls to the default and uses scrollToPage1C.
      switch(this.kind) {
         case 0:
            callback = this.onRoute;
            TutorialRoute pushRoute = TutorialRoute.PUSH;
            callback.invoke(pushRoute);
            coroutineScope = this.scope;
            pager = this.pagerState;
            // The pager is copied into a local so the lambda captures a fixed value. The coroutine
            // receives its continuation as c and passes it to the scroll helper.
            androidx.compose.foundation.pager.PagerState pushPager = pager;
            kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToPage1AKt.scrollToPage1A(pushPager, c));
            return Unit.INSTANCE;
         case 1:
            callback = this.onRoute;
            TutorialRoute emailRoute = TutorialRoute.EMAIL;
            callback.invoke(emailRoute);
            pager = this.pagerState;
            coroutineScope = this.scope;
            androidx.compose.foundation.pager.PagerState emailPager = pager;
            kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToPage1BKt.scrollToPage1B(emailPager, c));
            return Unit.INSTANCE;
         default:
            callback = this.onRoute;
            TutorialRoute historyRoute = TutorialRoute.HISTORY;
            callback.invoke(historyRoute);
            pager = this.pagerState;
            coroutineScope = this.scope;
            androidx.compose.foundation.pager.PagerState historyPager = pager;
            kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToPage1CKt.scrollToPage1C(historyPager, c));
            return Unit.INSTANCE;
      }
   }
}
