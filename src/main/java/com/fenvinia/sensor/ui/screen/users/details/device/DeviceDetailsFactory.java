package com.fenvinia.sensor.ui.screen.users.details.device;

import data.Session;
import data.Settings;

import formatting.DateFormatter;
import formatting.DisplayFormatter;

import messages.MessageBuilder;

import repository.DeviceRepositoryHolder;

import store.DeviceStore;

/**
 * Provider that assembles a UserDeviceViewModel from seven dependency providers.
 */
public final class DeviceDetailsFactory implements e7.b_2 {
   public final Y6.b_2 sessionProvider;
   public final Y6.b_2 deviceProvider;
   public final Y6.b_2 settingsProvider;
   public final e7.b_2 connectionProvider;
   public final e7.b_2 infoProvider;
   public final e7.b_2 statsProvider;
   public final e7.b_2 historyProvider;

   public DeviceDetailsFactory(Y6.b_2 sessionProvider, Y6.b_2 deviceProvider, Y6.b_2 settingsProvider, e7.b_2 connectionProvider, e7.b_2 infoProvider, e7.b_2 statsProvider, e7.b_2 historyProvider) {
      this.sessionProvider = sessionProvider;
      this.deviceProvider = deviceProvider;
      this.settingsProvider = settingsProvider;
      this.connectionProvider = connectionProvider;
      this.infoProvider = infoProvider;
      this.statsProvider = statsProvider;
      this.historyProvider = historyProvider;
   }

   @Override
   public final Object get() {
      Session session = (Session)this.sessionProvider.get();
      DeviceRepositoryHolder deviceRepository = (DeviceRepositoryHolder)this.deviceProvider.get();
      Settings settings = (Settings)this.settingsProvider.get();
      DeviceStore deviceStore = (DeviceStore)this.connectionProvider.get();
      DateFormatter dateFormatter = (DateFormatter)this.infoProvider.get();
      DisplayFormatter displayFormatter = (DisplayFormatter)this.statsProvider.get();
      MessageBuilder messageBuilder = (MessageBuilder)this.historyProvider.get();
      // Argument order follows the fields, though the connection, info, stats and history
      // providers actually supply the store, date formatter, display formatter and message
      // builder.
      return new UserDeviceViewModel(session, deviceRepository, settings, deviceStore, dateFormatter, displayFormatter, messageBuilder);
   }
}
