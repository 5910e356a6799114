/*
 * Stores every argument of TutorialComposables.TutorialScreen so the screen can be composed again,
 * as a Compose content lambda, with the same route, texts, image and callbacks. Invoking it casts
 * the first argument to a Composer and ignores the second.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import android.graphics.Bitmap;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TutorialScreenWrapper implements Function2 {
   public final TutorialRoute route;
   public final MasterSlaveRoute masterRoute;
   public final Bitmap image;
   public final boolean enabled;
   public final String title;
   public final String subtitle;
   public final String hint;
   public final Function1 onRoute;
   public final Function0 onBack;
   public final Function0 onNext;
   public final Function0 onSkip;
   public final Function1 onRouteChange;
   public final Function0 onClose;
   public final Function1 onEmail;
   public final Function1 onHistory;
   public final Modifier modifier;
   public final ComponentActivity backHandler;
   /**
    * Changed flags from the call site. invoke forces the low bit on, so 4 is sent as 5.
    */
   public final int changedFlags;
   /**
    * Default flags are passed on with no bit added.
    */
   public final int defaultFlags;

   public TutorialScreenWrapper(TutorialRoute route, MasterSlaveRoute masterRoute, Bitmap image, boolean enabled, String title, String subtitle, String hint, Function1 onRoute, Function0 onBack, Function0 onNext, Function0 onSkip, Function1 onRouteChange, Function0 onClose, Function1 onEmail, Function1 onHistory, Modifier modifier, ComponentActivity backHandler, int changedFlags, int defaultFlags) {
      this.route = route;
      this.masterRoute = masterRoute;
      this.image = image;
      this.enabled = enabled;
      this.title = title;
      this.subtitle = subtitle;
      this.hint = hint;
      this.onRoute = onRoute;
      this.onBack = onBack;
      this.onNext = onNext;
      this.onSkip = onSkip;
      this.onRouteChange = onRouteChange;
      this.onClose = onClose;
      this.onEmail = onEmail;
      this.onHistory = onHistory;
      this.modifier = modifier;
      this.backHandler = backHandler;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Argument order must match TutorialScreen's parameter list exactly. Several neighbours
      // share a type, such as the Function1 callbacks onRoute, onRouteChange, onEmail and
      // onHistory, so a swap would still compile but wire up the wrong handler.
      TutorialComposables.TutorialScreen(this.route, this.masterRoute, this.image, this.enabled, this.title, this.subtitle, this.hint, this.onRoute, this.onBack, this.onNext, this.onSkip, this.onRouteChange, this.onClose, this.onEmail, this.onHistory, this.modifier, this.backHandler, composer, androidx.compose.runtime.b_2.D(this.changedFlags | 1), androidx.compose.runtime.b_2.D(this.defaultFlags));
      return Unit.INSTANCE;
   }
}
