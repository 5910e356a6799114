/*
 * Provider that builds a new DevicesViewModel on every get call. It takes one value from each of
 * sixteen injected providers, casts it, and passes the results by position to the view model
 * constructor. The field names do not describe what each provider yields; only the casts in get
 * show that. For example, deviceDao supplies the GetOrganizationDevice use case, clock supplies
 * ChangeOrganizationDeviceStatus, and context supplies the PermissionChecker.
 */
package com.fenvinia.sensor.ui.screen.devices;

import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository;
import app.preferences2.DeviceStore;
import javax.inject.Provider;
import messages.MessageBuilder;
import network.NetworkHandler;
import permission.PermissionChecker;
import settings.AlertSettings;
import text.TextProvider;
import usecase.ChangeOrganizationDeviceStatus;
import usecase.GetAllApiDevices;
import usecase.GetApiDevice;
import usecase.GetOrganizationDevice;
import usecase.GetOrganizationDevices;
import usecase.ModifyApiDevice;
import usecase.SynchronizeDevice;
import usecase.UpdateDevice;
import usecase.UpdateOrganizationDevice;

public final class DevicesViewModelFactory implements Provider {
    /**
     * Yields the AlertSettings, which is the first view model argument, not a preferences object.
     */
    public final Provider preferences;
    public final Provider accountRepository;
    public final Provider deviceDao;
    public final Provider sensorDao;
    public final Provider eventDao;
    public final Provider alertDao;
    public final Provider reportDao;
    public final Provider sessionRepository;
    public final Provider settingsRepository;
    public final Provider dispatcher;
    public final Provider clock;
    public final Provider useCase;
    public final Provider mapper;
    public final Provider formatter;
    public final Provider exporter;
    public final Provider context;

    /**
     * Each parameter is stored in the field of the same name and later read in this same order.
     * Swapping two arguments at the injection site therefore changes which object reaches which
     * view model slot.
     */
    public DevicesViewModelFactory(Provider preferences, Provider accountRepository, Provider deviceDao, Provider sensorDao, Provider eventDao, Provider alertDao, Provider reportDao, Provider sessionRepository, Provider settingsRepository, Provider dispatcher, Provider clock, Provider useCase, Provider mapper, Provider formatter, Provider exporter, Provider context) {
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
        // Every get call asks each provider again and keeps no instance. A provider that yields
        // another type fails here with ClassCastException before any view model exists.
        AlertSettings alertSettings = (AlertSettings) this.preferences.get();
        AccountsRepository accountsRepository = (AccountsRepository) this.accountRepository.get();

        // The nine use cases come from providers named after data access and infrastructure. For
        // example, sensorDao yields GetAllApiDevices and alertDao yields GetOrganizationDevices.
        GetOrganizationDevice getOrganizationDevice = (GetOrganizationDevice) this.deviceDao.get();
        GetAllApiDevices getAllApiDevices = (GetAllApiDevices) this.sensorDao.get();
        SynchronizeDevice synchronizeDevice = (SynchronizeDevice) this.eventDao.get();
        GetOrganizationDevices getOrganizationDevices = (GetOrganizationDevices) this.alertDao.get();
        GetApiDevice getApiDevice = (GetApiDevice) this.reportDao.get();
        ModifyApiDevice modifyApiDevice = (ModifyApiDevice) this.sessionRepository.get();
        UpdateOrganizationDevice updateOrganizationDevice = (UpdateOrganizationDevice) this.settingsRepository.get();
        UpdateDevice updateDevice = (UpdateDevice) this.dispatcher.get();
        ChangeOrganizationDeviceStatus changeStatus = (ChangeOrganizationDeviceStatus) this.clock.get();
        // The last five providers yield services: useCase gives the NetworkHandler, mapper the
        // DeviceStore, formatter the TextProvider, and exporter the MessageBuilder.
        NetworkHandler networkHandler = (NetworkHandler) this.useCase.get();
        DeviceStore deviceStore = (DeviceStore) this.mapper.get();
        TextProvider textProvider = (TextProvider) this.formatter.get();
        MessageBuilder messageBuilder = (MessageBuilder) this.exporter.get();
        PermissionChecker permissionChecker = (PermissionChecker) this.context.get();

        // The arguments follow the order of the locals above, so the view model receives settings
        // and repositories first, then use cases, then services.
        return new DevicesViewModel(
                alertSettings, accountsRepository, getOrganizationDevice, getAllApiDevices, synchronizeDevice, getOrganizationDevices, getApiDevice, modifyApiDevice, updateOrganizationDevice, updateDevice, changeStatus, networkHandler, deviceStore, textProvider, messageBuilder, permissionChecker);
    }

}
