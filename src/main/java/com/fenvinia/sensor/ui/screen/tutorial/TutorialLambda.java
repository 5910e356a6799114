/*
 * Wraps one call to TutorialComposables.TutorialDialog as a Compose content lambda. It stores
 * every dialog argument so the dialog can be composed again later with the same values.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TutorialLambda implements Function2 {
   public final String title;
   public final String description;
   public final Function0 onNext;
   public final Function0 onSkip;
   public final Function0 onDismiss;
   public final boolean isLast;
   public final Modifier modifier;
   public final int flags;

   public TutorialLambda(String title, String description, Function0 onNext, Function0 onSkip, Function0 onDismiss, boolean isLast, Modifier modifier, int flags) {
      this.title = title;
      this.description = description;
      this.onNext = onNext;
      this.onSkip = onSkip;
      this.onDismiss = onDismiss;
      this.isLast = isLast;
      this.modifier = modifier;
      this.flags = flags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // The second argument is ignored. The stored flags are sent with the low bit forced on, so a
      // stored 6 goes in as 7 and a stored 7 stays 7.
      TutorialComposables.TutorialDialog(this.title, this.description, this.onNext, this.onSkip, this.onDismiss, this.isLast, this.modifier, composer, androidx.compose.runtime.b_2.D(this.flags | 1));
      return Unit.INSTANCE;
   }
}
