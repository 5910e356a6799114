/*
 * Provider that creates a new HistoryViewModel on every get call from ten injected providers. It
 * takes one value from each, casts it, and passes the results to the constructor in the order the
 * providers were given. As in DevicesViewModelFactory, the field names do not describe the values;
 * only the casts show what each provider supplies.
 */
package com.fenvinia.sensor.ui.screen.history;

import android.content.Context;

import app.di.AlertsRepositoryHolder;
import app.preferences2.DeviceStore;
import com.melralor.sensorsound.core.data.repository.raports.RaportsRepository;
import formatting.DisplayFormatter;
import javax.inject.Provider;
import messages.MessageBuilder;
import repository.AlertDao;
import settings.AlertSettings;
import text.TextProvider;
import usecase.GetOrganizationDevices;

public final class HistoryViewModelFactory implements Provider<Object> {
    public final Provider preferences;
    public final Provider gson;
    public final Provider alertDao;
    public final Provider reportDao;
    public final Provider activityRepository;
    public final Provider deviceRepository;
    public final Provider dispatcher;
    public final Provider clock;
    public final Provider context;
    public final Provider exporter;
    /**
     * The parameter order is the contract with the injection setup. Each position maps to one view
     * model argument through get.
     */
    public HistoryViewModelFactory(Provider preferences, Provider gson, Provider alertDao, Provider reportDao, Provider activityRepository, Provider deviceRepository, Provider dispatcher, Provider clock, Provider context, Provider exporter) {
        this.preferences = preferences;
        this.gson = gson;
        this.alertDao = alertDao;
        this.reportDao = reportDao;
        this.activityRepository = activityRepository;
        this.deviceRepository = deviceRepository;
        this.dispatcher = dispatcher;
        this.clock = clock;
        this.context = context;
        this.exporter = exporter;
    }

    @Override
    public Object get() {
        // preferences yields the alerts repository holder. A provider of any other type fails here
        // with ClassCastException.
        AlertsRepositoryHolder alertsRepositoryHolder = (AlertsRepositoryHolder) this.preferences.get();
        // The gson provider yields the reports repository.
        RaportsRepository dataSource = (RaportsRepository) this.gson.get();
        
        // alertDao does yield an AlertDao, while reportDao yields the GetOrganizationDevices use
        // case.
        AlertDao alertDaoValue = (AlertDao) this.alertDao.get();
        GetOrganizationDevices deviceRepositoryHolder = (GetOrganizationDevices) this.reportDao.get();
        
        // activityRepository gives the DisplayFormatter, deviceRepository the MessageBuilder, and
        // dispatcher the TextProvider.
        DisplayFormatter displayFormatter = (DisplayFormatter) this.activityRepository.get();
        MessageBuilder messageBuilder = (MessageBuilder) this.deviceRepository.get();
        TextProvider dateFormatter = (TextProvider) this.dispatcher.get();

        // clock supplies the DeviceStore, context the Android Context, and exporter the
        // AlertSettings.
        DeviceStore deviceStore = (DeviceStore) this.clock.get();
        Context contextValue = (Context) this.context.get();
        AlertSettings alertSettings = (AlertSettings) this.exporter.get();

        return new HistoryViewModel(alertsRepositoryHolder, dataSource, alertDaoValue, deviceRepositoryHolder, displayFormatter, messageBuilder, dateFormatter, deviceStore, contextValue, alertSettings);
    }
}
