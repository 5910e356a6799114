/*
 * Holds three tutorial button handlers chosen by kind, each reading its own meaning from the
 * untyped context and state fields. Kind 0 confirms and scrolls the pager, kind 1 checks an
 * entered email before passing it on, and any other kind either confirms or requests the
 * microphone permission.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.res.StringResources;
import validation.EmailValidator;

public final class TutorialPermissionAction implements Function0 {
   public final int kind;
   public final Function onConfirm;
   public final Object context;
   public final Object state;

   public TutorialPermissionAction(Function onConfirm, Object context, Object state, int kind) {
      this.kind = kind;
      this.onConfirm = onConfirm;
      this.context = context;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            ((Function0)this.onConfirm).invoke();
            kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope)this.context;
            androidx.compose.foundation.pager.PagerState pagerState = (androidx.compose.foundation.pager.PagerState)this.state;
            kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ScrollToPage2AKt.scrollToPage2A(pagerState, c));
            return Unit.INSTANCE;
         case 1:
            MutableState emailState = (MutableState)this.state;
            String email = (String)emailState.getValue();
            // A null or non-matching email, such as "abc", shows a long toast (length 1) and
            // onConfirm is not called.
            if (email == null || !EmailValidator.EMAIL_PATTERN.matcher(email).matches()) {
               Context activityContext = (Context)this.context;
               Toast.makeText(activityContext, activityContext.getString(StringResources.invalid_email), 1).show();
            } else {
               // The value is read a second time, and a null at this point is replaced by an empty
               // string before it is handed on.
               email = (String)emailState.getValue();
               if (email == null) {
                  email = "";
               }

               ((Function1)this.onConfirm).invoke(email);
            }

            return Unit.INSTANCE;
         default:
            // When the boolean state is true the callback runs directly. Otherwise the launcher
            // requests RECORD_AUDIO and onConfirm is not called here.
            if ((Boolean)((MutableState)this.state).getValue()) {
               ((Function0)this.onConfirm).invoke();
            } else {
               ((androidx.activity.compose.ManagedActivityResultLauncher)this.context).launch("android.permission.RECORD_AUDIO");
            }

            return Unit.INSTANCE;
      }
   }
}
