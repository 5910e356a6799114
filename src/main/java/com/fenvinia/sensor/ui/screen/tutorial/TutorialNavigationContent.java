/*
 * Composable content for tutorial navigation. On each run it either skips, or builds three
 * remembered callbacks and hands them, with the current route values, to
 * TutorialComposables.TutorialScaffold. The completion callback is a TutorialClickAction of kind
 * 3, so it takes the default branch: it saves the tutorial flag and then calls onNavigate. The two
 * setters wrap routeState and masterSlaveState.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TutorialNavigationContent implements Function2 {
   public final TutorialViewModel settings;
   public final Function0 onNavigate;
   public final Function0 onBack;
   public final Function0 onClose;
   public final ComponentActivity backDispatcher;
   public final MutableState routeState;
   public final MutableState masterSlaveState;

   public TutorialNavigationContent(TutorialViewModel settings, Function0 onNavigate, Function0 onBack, Function0 onClose, ComponentActivity backDispatcher, MutableState routeState, MutableState masterSlaveState) {
      this.settings = settings;
      this.onNavigate = onNavigate;
      this.onBack = onBack;
      this.onClose = onClose;
      this.backDispatcher = backDispatcher;
      this.routeState = routeState;
      this.masterSlaveState = masterSlaveState;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer)composer;
      // With changed = 2 the low two bits equal 2, so the composer may skip and the else branch
      // jumps to the group end. With changed = 0 or 1 the body runs.
      if (composerImpl.shouldExecute((changed & 3) != 2, changed & 1)) {
         Function0 onNavigate = this.onNavigate;
         TutorialViewModel settings = this.settings;
         boolean invalid = composerImpl.changed(settings) | composerImpl.changedInstance(onNavigate);
         // Remembered callbacks are recreated only when their inputs change
         Object remembered = composerImpl.rememberedValue();
         if (invalid || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            remembered = new TutorialClickAction(settings, onNavigate, 3);
            composerImpl.updateRememberedValue(remembered);
         }

         Function0 completeAction = (Function0)remembered;
         // The three rememberedValue reads use consecutive slots, so their order must stay fixed
         // across recompositions; otherwise a read would return a different callback.
         remembered = composerImpl.rememberedValue();
         // Unlike the first slot, these setters are created only on first composition and keep the
         // MutableState objects captured at that time.
         if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            remembered = new TutorialStateSetter(this.routeState, 2);
            composerImpl.updateRememberedValue(remembered);
         }

         Function1 routeSetter = (Function1)remembered;
         remembered = composerImpl.rememberedValue();
         if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            remembered = new TutorialStateSetter(this.masterSlaveState, 3);
            composerImpl.updateRememberedValue(remembered);
         }

         // Reading both states inside this lambda subscribes it to them. Setting either one
         // through the setters therefore runs the lambda again with the new route.
         TutorialComposables.TutorialScaffold((TutorialRoute)this.routeState.getValue(), (MasterSlaveRoute)this.masterSlaveState.getValue(), completeAction, this.onBack, this.onClose, routeSetter, (Function1)remembered, settings, this.backDispatcher, composerImpl, 1769472);
      } else {
         composerImpl.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
