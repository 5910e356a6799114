package com.fenvinia.sensor.ui.screen.settings;

import alerts.AlertSettings;
import device.AlertRepositoryHolder;
import device.DeviceRepository;
import device.DeviceRepositoryHolder;
import device.GetApiDevice;
import device.ModifyApiDevice;
import formatting.DateFormatter;
import formatting.DisplayFormatter;
import messaging.MessageBuilder;
import organization.OrganizationDevices;
import organization.OrganizationRepository;
import organization.OrganizationSettings;
import organization.OrganizationStatusRepository;
import storage.DeviceStore;

/**
 * Builds a new SettingsViewModel on every get() call from the fourteen injected providers. No
 * instance is cached here.
 */
public final class SettingsScreenProvider implements e7.b_2 {
    public final Y6.b_2 sessionProvider;
    public final Y6.b_2 settingsProvider;
    public final Y6.b_2 preferencesProvider;
    public final Y6.b_2 dataProvider;
    public final Y6.b_2 sensorProvider;
    public final Y6.b_2 soundProvider;
    public final Y6.b_2 alertProvider;
    public final Y6.b_2 themeProvider;
    public final Y6.b_2 localeProvider;
    public final e7.b_2 useCaseProvider;
    public final e7.b_2 repositoryProvider;
    public final e7.b_2 mapperProvider;
    public final e7.b_2 storageProvider;
    public final e7.b_2 clockProvider;

    public SettingsScreenProvider(Y6.b_2 sessionProvider, Y6.b_2 settingsProvider, Y6.b_2 preferencesProvider, Y6.b_2 dataProvider, Y6.b_2 sensorProvider, Y6.b_2 soundProvider, Y6.b_2 alertProvider, Y6.b_2 themeProvider, Y6.b_2 localeProvider, e7.b_2 useCaseProvider, e7.b_2 repositoryProvider, e7.b_2 mapperProvider, e7.b_2 storageProvider, e7.b_2 clockProvider) {
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.dataProvider = dataProvider;
        this.sensorProvider = sensorProvider;
        this.soundProvider = soundProvider;
        this.alertProvider = alertProvider;
        this.themeProvider = themeProvider;
        this.localeProvider = localeProvider;
        this.useCaseProvider = useCaseProvider;
        this.repositoryProvider = repositoryProvider;
        this.mapperProvider = mapperProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // The arguments are cast and passed by position. The provider field names do not match the
        // types they yield; for example, sessionProvider supplies GetApiDevice. Reordering either
        // list would cause a ClassCastException or would pass the wrong dependency.
        SettingsViewModel result = new SettingsViewModel((GetApiDevice) sessionProvider.get(), (ModifyApiDevice) settingsProvider.get(), (OrganizationDevices) preferencesProvider.get(), (OrganizationRepository) dataProvider.get(), (DeviceRepositoryHolder) sensorProvider.get(), (AlertRepositoryHolder) soundProvider.get(), (DeviceRepository) alertProvider.get(), (OrganizationStatusRepository) themeProvider.get(), (OrganizationSettings) localeProvider.get(), (AlertSettings) useCaseProvider.get(), (MessageBuilder) repositoryProvider.get(), (DeviceStore) mapperProvider.get(), (DisplayFormatter) storageProvider.get(), (DateFormatter) clockProvider.get());
        return result;
    }
}
