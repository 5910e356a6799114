package com.fenvinia.sensor.ui.screen.history;

import android.content.Context;

import app.di.AlertsRepositoryHolder;
import format.DateFormatter;
import format.DisplayFormatter;
import message.MessageBuilder;
import repository.AlertDao;
import repository.DeviceRepositoryHolder;
import settings.AlertSettings;
import source.DataSource;
import source.DataSourceProvider;
import store.DeviceStore;

/**
 * Builds a HistoryViewModel from ten providers, fetching a fresh value from each one on every
 * call.
 */
public final class HistoryViewModelFactory implements e7.b_2 {
    public final Y6.b_2 preferences;
    public final DataSourceProvider gson;
    public final Y6.b_2 alertDao;
    public final Y6.b_2 reportDao;
    public final e7.b_2 activityRepository;
    public final e7.b_2 deviceRepository;
    public final e7.b_2 dispatcher;
    public final e7.b_2 clock;
    public final e7.b_2 context;
    public final e7.b_2 exporter;
    public HistoryViewModelFactory(Y6.b_2 preferences, DataSourceProvider gson, Y6.b_2 alertDao, Y6.b_2 reportDao, e7.b_2 activityRepository, e7.b_2 deviceRepository, e7.b_2 dispatcher, e7.b_2 clock, e7.b_2 context, e7.b_2 exporter) {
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
        // Each cast follows the type at the same position in the HistoryViewModel constructor, not
        // the field name. The fields named preferences, activityRepository, dispatcher, clock and
        // exporter supply other types.
        AlertsRepositoryHolder alertsRepositoryHolder = (AlertsRepositoryHolder) this.preferences.get();
        // The gson provider yields the DataSource.
        DataSource dataSource = (DataSource) this.gson.get();
        
        AlertDao alertDaoValue = (AlertDao) this.alertDao.get();
        DeviceRepositoryHolder deviceRepositoryHolder = (DeviceRepositoryHolder) this.reportDao.get();
        
        DisplayFormatter displayFormatter = (DisplayFormatter) this.activityRepository.get();
        MessageBuilder messageBuilder = (MessageBuilder) this.deviceRepository.get();
        DateFormatter dateFormatter = (DateFormatter) this.dispatcher.get();

        DeviceStore deviceStore = (DeviceStore) this.clock.get();
        // The context provider yields an Android Context.
        Context contextValue = (Context) this.context.get();
        AlertSettings alertSettings = (AlertSettings) this.exporter.get();

        // Argument order must match the HistoryViewModel constructor.
        return new HistoryViewModel(alertsRepositoryHolder, dataSource, alertDaoValue, deviceRepositoryHolder, displayFormatter, messageBuilder, dateFormatter, deviceStore, contextValue, alertSettings);
    }
}
