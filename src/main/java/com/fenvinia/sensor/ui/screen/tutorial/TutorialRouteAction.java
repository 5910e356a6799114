package com.fenvinia.sensor.ui.screen.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Route button action: kind 0 selects PUSH, 1 EMAIL, any other value HISTORY.
 */
public final class TutorialRouteAction implements Function0 {
   public final int kind;
   public final Function1 onRoute;
   public final kotlinx.coroutines.u_2 scope;
   public final androidx.compose.foundation.pager.b_2 pagerState;

   public TutorialRouteAction(Function1 onRoute, kotlinx.coroutines.u_2 scope, androidx.compose.foundation.pager.b_2 pagerState, int kind) {
      this.kind = kind;
      this.onRoute = onRoute;
      this.scope = scope;
      this.pagerState = pagerState;
   }

   @Override
   public final Object invoke() {
      Function1 callback;
      kotlinx.coroutines.u_2 coroutineScope;
      androidx.compose.foundation.pager.b_2 pager;
      switch(this.kind) {
         case 0:
            callback = this.onRoute;
            TutorialRoute pushRoute = TutorialRoute.PUSH;
            // The route is reported through the callback before the pager coroutine is launched,
            // so listeners see the new route first.
            callback.invoke(pushRoute);
            coroutineScope = this.scope;
            pager = this.pagerState;
            TutorialViewKt$TutorialContent$3$2$1$1$1 pushBlock = new TutorialViewKt$TutorialContent$3$2$1$1$1(pager, null);
            // The pager move runs asynchronously in scope; invoke returns before the page change
            // completes.
            kotlinx.coroutines.w_2.y(coroutineScope, null, null, pushBlock, 3);
            return Unit.INSTANCE;
         case 1:
            callback = this.onRoute;
            TutorialRoute emailRoute = TutorialRoute.EMAIL;
            callback.invoke(emailRoute);
            pager = this.pagerState;
            coroutineScope = this.scope;
            TutorialViewKt$TutorialContent$3$2$2$1$1 emailBlock = new TutorialViewKt$TutorialContent$3$2$2$1$1(pager, null);
            kotlinx.coroutines.w_2.y(coroutineScope, null, null, emailBlock, 3);
            return Unit.INSTANCE;
         default:
            callback = this.onRoute;
            TutorialRoute historyRoute = TutorialRoute.HISTORY;
            callback.invoke(historyRoute);
            pager = this.pagerState;
            coroutineScope = this.scope;
            TutorialViewKt$TutorialContent$3$2$3$1$1 historyBlock = new TutorialViewKt$TutorialContent$3$2$3$1$1(pager, null);
            kotlinx.coroutines.w_2.y(coroutineScope, null, null, historyBlock, 3);
            return Unit.INSTANCE;
      }
   }
}
