/*
 * Builds a new SettingsViewModel on each get call by taking one object from each of fourteen
 * stored providers and casting it to the type the view model's constructor expects at that
 * position. The constructor only stores the providers, and get reads them in a fixed order that
 * must match the view model's parameter order. The field names do not tell what each provider
 * supplies; the casts in get do. For example, sessionProvider must yield a GetApiDevice,
 * settingsProvider a ModifyApiDevice and clockProvider a TextProvider.
 */
package com.fenvinia.sensor.ui.screen.settings;

import app.preferences2.DeviceStore;
import formatting.DisplayFormatter;
import javax.inject.Provider;
import messages.MessageBuilder;
import settings.AlertSettings;
import text.TextProvider;
import usecase.DeleteOrganization;
import usecase.GetApiDevice;
import usecase.GetOrganization;
import usecase.GetOrganizationDevice;
import usecase.GetOrganizationDevices;
import usecase.GetUserOrganization;
import usecase.ModifyApiDevice;
import usecase.UpdateOrganization;
import usecase.UpdateOrganizationDevice;

public final class SettingsScreenProvider implements Provider {
    public final Provider sessionProvider;
    public final Provider settingsProvider;
    public final Provider preferencesProvider;
    public final Provider dataProvider;
    public final Provider sensorProvider;
    public final Provider soundProvider;
    public final Provider alertProvider;
    public final Provider themeProvider;
    public final Provider localeProvider;
    public final Provider useCaseProvider;
    public final Provider repositoryProvider;
    public final Provider mapperProvider;
    public final Provider storageProvider;
    public final Provider clockProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get runs. Each
     * argument's position, not its name, decides which cast its provider meets later.
     */
    public SettingsScreenProvider(Provider sessionProvider, Provider settingsProvider, Provider preferencesProvider, Provider dataProvider, Provider sensorProvider, Provider soundProvider, Provider alertProvider, Provider themeProvider, Provider localeProvider, Provider useCaseProvider, Provider repositoryProvider, Provider mapperProvider, Provider storageProvider, Provider clockProvider) {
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
        // Every provider is called once per get. If a provider returns an object of the wrong
        // type, its cast throws ClassCastException and no view model is returned. All parameters
        // share the Provider type, so swapping two constructor arguments still compiles but fails
        // here.
        SettingsViewModel result = new SettingsViewModel((GetApiDevice) sessionProvider.get(), (ModifyApiDevice) settingsProvider.get(), (GetOrganization) preferencesProvider.get(), (UpdateOrganization) dataProvider.get(), (GetOrganizationDevices) sensorProvider.get(), (GetOrganizationDevice) soundProvider.get(), (UpdateOrganizationDevice) alertProvider.get(), (GetUserOrganization) themeProvider.get(), (DeleteOrganization) localeProvider.get(), (AlertSettings) useCaseProvider.get(), (MessageBuilder) repositoryProvider.get(), (DeviceStore) mapperProvider.get(), (DisplayFormatter) storageProvider.get(), (TextProvider) clockProvider.get());
        return result;
    }
}
