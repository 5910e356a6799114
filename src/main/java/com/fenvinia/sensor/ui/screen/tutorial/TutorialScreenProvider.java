package com.fenvinia.sensor.ui.screen.tutorial;

import alerts.AlertSettings;
import android.content.Context;
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository;
import device.AlertRepositoryHolder;
import device.DeviceRepository;
import device.DeviceRepositoryHolder;
import device.GetApiDevice;
import device.ModifyApiDevice;
import formatting.DateFormatter;
import messaging.MessageBuilder;
import storage.DeviceStore;

/**
 * Builds a new TutorialViewModel on each get() call. Nothing is cached.
 */
public final class TutorialScreenProvider implements e7.b_2 {
    public final e7.b_2 accessProvider;
    public final e7.b_2 accountRepositoryProvider;
    public final Y6.b_2 routeProvider;
    public final Y6.b_2 stateProvider;
    public final Y6.b_2 navigationProvider;
    public final Y6.b_2 themeProvider;
    public final Y6.b_2 contextProvider;
    public final e7.b_2 useCaseProvider;
    public final e7.b_2 mapperProvider;
    public final e7.b_2 appContextProvider;
    public final e7.b_2 clockProvider;

    public TutorialScreenProvider(e7.b_2 accessProvider, e7.b_2 accountRepositoryProvider, Y6.b_2 routeProvider, Y6.b_2 stateProvider, Y6.b_2 navigationProvider, Y6.b_2 themeProvider, Y6.b_2 contextProvider, e7.b_2 useCaseProvider, e7.b_2 mapperProvider, e7.b_2 appContextProvider, e7.b_2 clockProvider) {
        this.accessProvider = accessProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.routeProvider = routeProvider;
        this.stateProvider = stateProvider;
        this.navigationProvider = navigationProvider;
        this.themeProvider = themeProvider;
        this.contextProvider = contextProvider;
        this.useCaseProvider = useCaseProvider;
        this.mapperProvider = mapperProvider;
        this.appContextProvider = appContextProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // The eleven casts depend on position, and the field names do not describe what each one
        // supplies; for example, accessProvider yields DeviceStore. The order must match the
        // TutorialViewModel constructor exactly.
        TutorialViewModel result = new TutorialViewModel((DeviceStore) accessProvider.get(), (AccountsRepository) accountRepositoryProvider.get(), (AlertRepositoryHolder) routeProvider.get(), (DeviceRepository) stateProvider.get(), (DeviceRepositoryHolder) navigationProvider.get(), (GetApiDevice) themeProvider.get(), (ModifyApiDevice) contextProvider.get(), (DateFormatter) useCaseProvider.get(), (MessageBuilder) mapperProvider.get(), (Context) appContextProvider.get(), (AlertSettings) clockProvider.get());
        return result;
    }
}
