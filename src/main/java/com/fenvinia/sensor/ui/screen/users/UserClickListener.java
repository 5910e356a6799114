/*
 * Click listener for one user row that reports the row's user id to the adapter's listener.
 */
package com.fenvinia.sensor.ui.screen.users;

import android.view.View;

import app.ui.components.SwitchLambda;

import user.model.UserOrganizationItem;

public final class UserClickListener implements View.OnClickListener {
   public final UsersAdapter screen;
   public final UserOrganizationItem user;

   public UserClickListener(UsersAdapter screen, UserOrganizationItem user) {
      this.screen = screen;
      this.user = user;
   }

   @Override
   public final void onClick(View view) {
      SwitchLambda listener = this.screen.listener;
      // The listener is read at click time, so if it is null the click does nothing.
      if (listener != null) {
         listener.invoke(this.user.getId());
      }

   }
}
