/*
 * Creates a TutorialViewModel on each get call from eleven stored providers, casting each result
 * to the type the view model's constructor takes at that position. The constructor saves the
 * providers without calling them, and get calls each one exactly once per view model. The field
 * names do not match what the casts demand. For example, accessProvider must supply a DeviceStore,
 * routeProvider a GetOrganizationDevice and clockProvider an AlertSettings, so the cast list in
 * get is the contract, not the names.
 */
package com.fenvinia.sensor.ui.screen.tutorial;

import android.content.Context;
import app.preferences2.DeviceStore;
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository;
import javax.inject.Provider;
import messages.MessageBuilder;
import settings.AlertSettings;
import text.TextProvider;
import usecase.GetApiDevice;
import usecase.GetOrganizationDevice;
import usecase.GetOrganizationDevices;
import usecase.ModifyApiDevice;
import usecase.UpdateOrganizationDevice;

public final class TutorialScreenProvider implements Provider {
    public final Provider accessProvider;
    public final Provider accountRepositoryProvider;
    public final Provider routeProvider;
    public final Provider stateProvider;
    public final Provider navigationProvider;
    public final Provider themeProvider;
    public final Provider contextProvider;
    public final Provider useCaseProvider;
    public final Provider mapperProvider;
    public final Provider appContextProvider;
    public final Provider clockProvider;

    /**
     * Stores the eleven providers in argument order. Every parameter has the same Provider type,
     * so passing two in swapped positions compiles but fails at the cast in get.
     */
    public TutorialScreenProvider(Provider accessProvider, Provider accountRepositoryProvider, Provider routeProvider, Provider stateProvider, Provider navigationProvider, Provider themeProvider, Provider contextProvider, Provider useCaseProvider, Provider mapperProvider, Provider appContextProvider, Provider clockProvider) {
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
        // A provider that yields the wrong type throws ClassCastException here, before the view
        // model is built. For instance, appContextProvider must yield a Context.
        TutorialViewModel result = new TutorialViewModel((DeviceStore) accessProvider.get(), (AccountsRepository) accountRepositoryProvider.get(), (GetOrganizationDevice) routeProvider.get(), (UpdateOrganizationDevice) stateProvider.get(), (GetOrganizationDevices) navigationProvider.get(), (GetApiDevice) themeProvider.get(), (ModifyApiDevice) contextProvider.get(), (TextProvider) useCaseProvider.get(), (MessageBuilder) mapperProvider.get(), (Context) appContextProvider.get(), (AlertSettings) clockProvider.get());
        return result;
    }
}
