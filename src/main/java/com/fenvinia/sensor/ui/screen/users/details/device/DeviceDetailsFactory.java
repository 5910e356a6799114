/*
 * Provider that builds a new UserDeviceViewModel on each get() call, taking one dependency from
 * each of its seven providers and passing them in constructor order.
 */
package com.fenvinia.sensor.ui.screen.users.details.device;

import app.preferences2.DeviceStore;

import formatting.DisplayFormatter;

import javax.inject.Provider;

import messages.MessageBuilder;

import text.TextProvider;

import usecase.GetOrganizationDevices;
import usecase.GetUserOrganizationsForOrganization;
import usecase.UpdateUserOrganization;

public final class DeviceDetailsFactory implements Provider {
   public final Provider sessionProvider;
   public final Provider deviceProvider;
   public final Provider settingsProvider;
   public final Provider connectionProvider;
   public final Provider infoProvider;
   public final Provider statsProvider;
   public final Provider historyProvider;

   public DeviceDetailsFactory(Provider sessionProvider, Provider deviceProvider, Provider settingsProvider, Provider connectionProvider, Provider infoProvider, Provider statsProvider, Provider historyProvider) {
      this.sessionProvider = sessionProvider;
      this.deviceProvider = deviceProvider;
      this.settingsProvider = settingsProvider;
      this.connectionProvider = connectionProvider;
      this.infoProvider = infoProvider;
      this.statsProvider = statsProvider;
      this.historyProvider = historyProvider;
   }

   /**
    * No instance is cached: two calls give two view models, each built from whatever the providers
    * return at that moment.
    */
   @Override
   public final Object get() {
      // Each provider is read once per call and its result cast to the type the view model
      // expects. A provider that returns another type throws ClassCastException here, before
      // anything is built.
      GetUserOrganizationsForOrganization session = (GetUserOrganizationsForOrganization)this.sessionProvider.get();
      GetOrganizationDevices deviceRepository = (GetOrganizationDevices)this.deviceProvider.get();
      UpdateUserOrganization settings = (UpdateUserOrganization)this.settingsProvider.get();
      DeviceStore deviceStore = (DeviceStore)this.connectionProvider.get();
      TextProvider dateFormatter = (TextProvider)this.infoProvider.get();
      DisplayFormatter displayFormatter = (DisplayFormatter)this.statsProvider.get();
      MessageBuilder messageBuilder = (MessageBuilder)this.historyProvider.get();
      // Argument order follows the fields, though the connection, info, stats and history
      // providers actually supply the store, text provider, display formatter and message
      // builder.
      return new UserDeviceViewModel(session, deviceRepository, settings, deviceStore, dateFormatter, displayFormatter, messageBuilder);
   }
}
