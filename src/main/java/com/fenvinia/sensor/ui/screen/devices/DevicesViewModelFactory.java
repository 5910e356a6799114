package com.fenvinia.sensor.ui.screen.devices;

import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository;
import format.DateFormatter;
import message.MessageBuilder;
import app.di3.ServiceProvider;
import repository.AlertRepositoryHolder;
import repository.ClockHolder;
import repository.DeviceRepository;
import repository.DeviceRepositoryHolder;
import repository.DispatcherHolder;
import repository.EventRepository;
import repository.GetApiDevice;
import repository.ModifyApiDevice;
import repository.SensorRepository;
import settings.AlertSettings;
import settings.PermissionChecker;
import store.DeviceStore;
import usecase.DevicesUseCase;

/**
 * Builds a DevicesViewModel from sixteen providers, fetching a fresh value from each one on every
 * call.
 */
public final class DevicesViewModelFactory implements e7.b_2 {
    public final e7.b_2 preferences;
    public final e7.b_2 accountRepository;
    public final Y6.b_2 deviceDao;
    public final Y6.b_2 sensorDao;
    public final Y6.b_2 eventDao;
    public final Y6.b_2 alertDao;
    public final Y6.b_2 reportDao;
    public final Y6.b_2 sessionRepository;
    public final Y6.b_2 settingsRepository;
    public final Y6.b_2 dispatcher;
    public final Y6.b_2 clock;
    public final e7.b_2 useCase;
    public final e7.b_2 mapper;
    public final e7.b_2 formatter;
    public final e7.b_2 exporter;
    public final ServiceProvider context;

    /**
     * Arguments are stored by position, so their order must match the order of the fields.
     */
    public DevicesViewModelFactory(e7.b_2 preferences, e7.b_2 accountRepository, Y6.b_2 deviceDao, Y6.b_2 sensorDao, Y6.b_2 eventDao, Y6.b_2 alertDao, Y6.b_2 reportDao, Y6.b_2 sessionRepository, Y6.b_2 settingsRepository, Y6.b_2 dispatcher, Y6.b_2 clock, e7.b_2 useCase, e7.b_2 mapper, e7.b_2 formatter, e7.b_2 exporter, ServiceProvider context) {
        this.preferences = preferences;
        this.accountRepository = accountRepository;
        this.deviceDao = deviceDao;
        this.sensorDao = sensorDao;
        this.eventDao = eventDao;
        this.alertDao = alertDao;
        this.reportDao = reportDao;
        this.sessionRepository = sessionRepository;
        this.settingsRepository = settingsRepository;
        this.dispatcher = dispatcher;
        this.clock = clock;
        this.useCase = useCase;
        this.mapper = mapper;
        this.formatter = formatter;
        this.exporter = exporter;
        this.context = context;
    }

    @Override
    public Object get() {
        // Each provider's result is cast to the type at the same position in the DevicesViewModel
        // constructor. The field names do not describe the types. Reordering either side causes a
        // ClassCastException at runtime.
        AlertSettings alertSettings = (AlertSettings) this.preferences.get();
        AccountsRepository accountsRepository = (AccountsRepository) this.accountRepository.get();

        AlertRepositoryHolder alertRepositoryHolder = (AlertRepositoryHolder) this.deviceDao.get();
        SensorRepository sensorRepository = (SensorRepository) this.sensorDao.get();
        EventRepository eventRepository = (EventRepository) this.eventDao.get();
        DeviceRepositoryHolder deviceRepositoryHolder = (DeviceRepositoryHolder) this.alertDao.get();
        GetApiDevice getApiDevice = (GetApiDevice) this.reportDao.get();
        ModifyApiDevice modifyApiDevice = (ModifyApiDevice) this.sessionRepository.get();
        DeviceRepository deviceRepository = (DeviceRepository) this.settingsRepository.get();
        DispatcherHolder dispatcherVal = (DispatcherHolder) this.dispatcher.get();
        ClockHolder clockVal = (ClockHolder) this.clock.get();
        DevicesUseCase useCaseVal = (DevicesUseCase) this.useCase.get();
        DeviceStore deviceStore = (DeviceStore) this.mapper.get();
        DateFormatter dateFormatter = (DateFormatter) this.formatter.get();
        MessageBuilder messageBuilder = (MessageBuilder) this.exporter.get();
        // The context provider supplies the PermissionChecker.
        PermissionChecker permissionChecker = (PermissionChecker) this.context.get();

        // Argument order must match the DevicesViewModel constructor exactly.
        return new DevicesViewModel(
                alertSettings, accountsRepository, alertRepositoryHolder, sensorRepository, eventRepository, deviceRepositoryHolder, getApiDevice, modifyApiDevice, deviceRepository, dispatcherVal, clockVal, useCaseVal, deviceStore, dateFormatter, messageBuilder, permissionChecker);
    }

}
