/*
 * Builds the screen-level object graph in one constructor: the five module arguments are wired
 * into chains of providers, most wrapped in Dagger's DoubleCheck so each hands out one cached
 * object per ScreenComponent. Data starts at sensorSourceProvider and the inputHandler module,
 * passes through repository and service layers, and is split into ProviderFactory mappers that the
 * eleven view model factories consume. Construction order is fixed by the final fields and locals:
 * each provider can only be created after every provider it receives. The factories are finally
 * registered by view model class in a builder whose initializers back viewModelMap.
 */
package app.di2;

import javax.inject.Provider;
import networkmodule.ApiModule;

import dagger.internal.DoubleCheck;


import apimodule.AlertsApiModule;
import apimodule.RaportsApiModule;
import app.core.AppModule;
import app.di.ProviderFactory;
import app.di3.DeviceApiProvider;
import app.di3.RepositoryProvider;
import app.di3.RetrofitServiceProvider;
import app.di3.ServiceProvider;
import app.inject.IndexedProvider;
import app.sensor.local.SensorLocalProvider;
import app.sensor.ui.ZenbeTixViewModel;
import app.sensor.ui.SwitchingProvider;

import com.fenvinia.sensor.ui.screen.devices.DevicesViewModel;
import com.fenvinia.sensor.ui.screen.devices.DevicesViewModelFactory;
import com.fenvinia.sensor.ui.screen.history.HistoryViewModel;
import com.fenvinia.sensor.ui.screen.history.HistoryViewModelFactory;
import com.fenvinia.sensor.ui.screen.home.HomeViewModel;
import com.fenvinia.sensor.ui.screen.home.ViewModelFactory;
import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel;
import com.fenvinia.sensor.ui.screen.pendingusers.PendingUsersViewModel;
import com.fenvinia.sensor.ui.screen.pendingusers.UserViewModelFactory;
import com.fenvinia.sensor.ui.screen.settings.SettingsScreenProvider;
import com.fenvinia.sensor.ui.screen.settings.SettingsViewModel;
import com.fenvinia.sensor.ui.screen.tutorial.TutorialScreenProvider;
import com.fenvinia.sensor.ui.screen.tutorial.TutorialViewModel;
import com.fenvinia.sensor.ui.screen.users.UsersViewModel;
import com.fenvinia.sensor.ui.screen.users.details.UserDetailsViewModel;
import com.fenvinia.sensor.ui.screen.users.details.device.DeviceDetailsFactory;
import com.fenvinia.sensor.ui.screen.users.details.device.UserDeviceViewModel;

import viewmodel.creation.InitializerViewModelFactoryBuilder;

public final class ScreenComponent {
    /**
     * Fields assigned from DoubleCheck.provider return the same object on every get() after the
     * first, so the wrapped provider runs at most once per ScreenComponent.
     */
    public final Provider sensorSourceProvider;
    public final Provider deviceProvider;
    public final Provider historyProvider;
    public final Provider measurementProvider;
    public final Provider dispatcherProvider;
    public final Provider pendingUsersProvider;
    public final Provider sensorDataProvider;
    public final Provider alarmProvider;
    public final Provider bluetoothProvider;
    public final Provider userRepositoryProvider; // -> SwitchingProvider
    public final Provider cloudProvider;
    public final Provider logProvider;
    public final Provider sessionProvider;
    public final Provider sensorRepositoryProvider;
    public final Provider historyRepositoryProvider;
    public final Provider settingsProvider; // depends on historyProvider
    public final Provider homeViewModelFactory;
    public final Provider devicesScheduler;
    public final Provider historyScheduler;
    public final Provider measurementScheduler;
    /**
     * Unlike every other Provider field here, including viewModelMap, this one is not wrapped in
     * DoubleCheck, so no caching is added around its get().
     */
    public final SwitchingProvider eventCollector;
    public final Provider viewModelMap;

    /**
     * The ProviderFactory and view model factory fields below are built directly, without
     * DoubleCheck, and several are shared: cloudMapper, for example, goes to the history, devices,
     * settings, device details and tutorial factories.
     */
    public final ProviderFactory usersFlow;
    public final ProviderFactory usersViewModelFlow;
    /**
     * Holds the applicationContext argument, the module that also drives the session chain and
     * calibrationStore; the separate context argument feeds the three local source chains instead.
     */
    public final RaportsApiModule application;
    public final TutorialScreenProvider tutorialViewModel;
    public final SettingsScreenProvider settingsViewModel;
    public final HistoryViewModelFactory historyViewModel;
    public final DeviceDetailsFactory deviceDetailsViewModel;
    public final ViewModelFactory measurementViewModel;
    public final UserViewModelFactory usersViewModel;
    public final UserViewModelFactory userDetailsViewModel;
    public final UserViewModelFactory pendingUsersViewModel;
    public final DevicesViewModelFactory devicesViewModel;
    public final ViewModelFactory homeViewModel;
    public final ServiceProvider calibrationStore;
    public final ProviderFactory cloudMapper;
    public final ProviderFactory deviceMapper;
    public final ProviderFactory sensorMapper;
    public final ProviderFactory historyMapper;
    public final ProviderFactory usersFlowMapper;
    public final ProviderFactory measurementMapper;
    public final ProviderFactory userMapper;

    /**
     * Both RaportsApiModule parameters have the same type, so swapping context and
     * applicationContext at a call site still compiles but routes the local chains and the session
     * chain through the other module.
     */
    public ScreenComponent(AppModule inputHandler,
                           ApiModule appModule,
                           RaportsApiModule context,
                           RaportsApiModule applicationContext,
                           AlertsApiModule environment) {
        application = applicationContext;

        // Root of the graph: deviceProvider, alarmProvider, the three schedulers,
        // calibrationStore, eventCollector and the history and tutorial factories all read from
        // it, directly or through chains.
        sensorSourceProvider = DoubleCheck.provider(new IndexedProvider(inputHandler, 2));
        deviceProvider = DoubleCheck.provider(new RuntimeProvider(inputHandler, sensorSourceProvider, 1));
        // The three-argument ProviderFactory over inputHandler takes 25 to 29 in this constructor
        // and the two-argument form takes 0 to 24, so each int from 0 to 29 appears on exactly one
        // ProviderFactory.
        historyProvider = DoubleCheck.provider(new ProviderFactory(inputHandler, deviceProvider, 25));
        measurementProvider = DoubleCheck.provider(new ServiceProvider(appModule, historyProvider, 0));
        alarmProvider = DoubleCheck.provider(new ProviderFactory(inputHandler, sensorSourceProvider, 28));
        // Needs measurementProvider, alarmProvider and historyProvider to exist first;
        // RepositoryProvider's last argument runs from 0 to 7 across this constructor, each value
        // used once.
        dispatcherProvider = DoubleCheck.provider(new RepositoryProvider(appModule, measurementProvider, alarmProvider, historyProvider, 0));
        // Passed to all eleven view model factories below, and also to sensorDataProvider,
        // pendingUsersService and userRepositoryProvider.
        pendingUsersProvider = DoubleCheck.provider(new RuntimeProvider(inputHandler, deviceProvider, 0));
        // Combines the dispatcher and pendingUsersProvider; only the devices and tutorial
        // factories read it.
        sensorDataProvider = DoubleCheck.provider(new RetrofitServiceProvider(appModule, dispatcherProvider, pendingUsersProvider));
        settingsProvider = DoubleCheck.provider(new ProviderFactory(inputHandler, historyProvider, 29));
        // The inline DeviceApiProvider has its own DoubleCheck, so it is cached yet kept in no
        // field; the cloud chain builds a second DeviceApiProvider with 1 instead of 0.
        bluetoothProvider = DoubleCheck.provider(
                new RepositoryProvider(appModule,
                        DoubleCheck.provider(new DeviceApiProvider(appModule, settingsProvider, 0)),
                        alarmProvider,
                        historyProvider, 1));

        // Kept local because userRepositoryProvider is its only consumer.
        Provider pendingUsersService = DoubleCheck.provider(new ServiceProvider(appModule, pendingUsersProvider, 1));
        userRepositoryProvider = DoubleCheck.provider(
                new SwitchingProvider(appModule,
                        bluetoothProvider,
                        pendingUsersService,
                        pendingUsersProvider,
                        historyProvider));

        // DoubleCheck caches the first AlertSettings, so the home, measurement, history, devices,
        // settings and tutorial factories all share one AlertSettings per ScreenComponent.
        homeViewModelFactory = DoubleCheck.provider(new DefaultInstanceProvider());

        // Each remote or local chain has one shape: a source over settingsProvider, a
        // RepositoryProvider adding alarmProvider and historyProvider, then a ServiceProvider
        // whose int matches the repository's (2 here, then 3, 6, 7 and 5); the session chain stops
        // at its RepositoryProvider.
        Provider cloudApi = DoubleCheck.provider(new DeviceApiProvider(appModule, settingsProvider, 1));
        Provider cloudRepository = DoubleCheck.provider(new RepositoryProvider(appModule, cloudApi, alarmProvider, historyProvider, 2));
        cloudProvider = DoubleCheck.provider(new ServiceProvider(appModule, cloudRepository, 2));

        // The log chain is the only use of the environment parameter.
        Provider logApi = DoubleCheck.provider(new RetrofitServiceProvider(environment, settingsProvider, 1));
        Provider logRepository = DoubleCheck.provider(new RepositoryProvider(environment, logApi, alarmProvider, historyProvider, 3));
        logProvider = DoubleCheck.provider(new ServiceProvider(environment, logRepository, 3));

        Provider sessionApi = DoubleCheck.provider(new RetrofitServiceProvider(applicationContext, settingsProvider, 2));
        sessionProvider = DoubleCheck.provider(new RepositoryProvider(applicationContext, sessionApi, alarmProvider, historyProvider, 4));

        // The three SensorLocalProvider sources all use the context module and differ only by
        // their ints 1, 2 and 0.
        Provider sensorLocalSource = DoubleCheck.provider(new SensorLocalProvider(context, settingsProvider, 1));
        Provider sensorLocalRepository = DoubleCheck.provider(new RepositoryProvider(context, sensorLocalSource, alarmProvider, historyProvider, 6));
        sensorRepositoryProvider = DoubleCheck.provider(new ServiceProvider(context, sensorLocalRepository, 6));

        // Not cached; this and the settings mappers built later (17, 22, 14) all read the same
        // cached sensor service.
        sensorMapper = new ProviderFactory(sensorRepositoryProvider, 18);

        Provider historyLocalSource = DoubleCheck.provider(new SensorLocalProvider(context, settingsProvider, 2));
        Provider historyLocalRepository = DoubleCheck.provider(new RepositoryProvider(context, historyLocalSource, alarmProvider, historyProvider, 7));
        historyRepositoryProvider = DoubleCheck.provider(new ServiceProvider(context, historyLocalRepository, 7));
        // Local because only homeViewModel uses it.
        ProviderFactory historyReader = new ProviderFactory(historyRepositoryProvider, 21);

        // historyMapper and measurementMapper are both shared by the home, measurement, devices,
        // settings and tutorial factories.
        historyMapper = new ProviderFactory(cloudProvider, 5);
        measurementMapper = new ProviderFactory(cloudProvider, 11);
        // userMapper and deviceMapper both go to the home, devices, settings and tutorial
        // factories.
        userMapper = new ProviderFactory(userRepositoryProvider, 3);
        deviceMapper = new ProviderFactory(userRepositoryProvider, 8);
        // ViewModelFactory also builds measurementViewModel below with a different set of eight
        // providers, so the two instances are told apart only by what they receive.
        homeViewModel = new ViewModelFactory(
                homeViewModelFactory,
                sensorMapper,
                historyReader,
                historyMapper,
                measurementMapper,
                userMapper,
                deviceMapper,
                pendingUsersProvider);

        // Each scheduler is cached, so every factory that takes one shares the same scheduler
        // object; none is needed before measurementViewModel.
        measurementScheduler = DoubleCheck.provider(new RuntimeProvider(inputHandler, sensorSourceProvider, 2));
        historyScheduler = DoubleCheck.provider(new ProviderFactory(inputHandler, sensorSourceProvider, 27));
        devicesScheduler = DoubleCheck.provider(new ProviderFactory(inputHandler, sensorSourceProvider, 26));

        // The only ServiceProvider result not wrapped in DoubleCheck; shared by the measurement
        // and devices factories.
        calibrationStore = new ServiceProvider(applicationContext, sensorSourceProvider, 4);

        measurementViewModel = new ViewModelFactory(
                historyMapper,
                measurementMapper,
                measurementScheduler,
                homeViewModelFactory,
                historyScheduler,
                devicesScheduler,
                pendingUsersProvider,
                calibrationStore);

        ProviderFactory logMapper = new ProviderFactory(logProvider, 0);
        // Two wrappers over sessionProvider, ProviderFactory with 24 then IndexedProvider with 0;
        // historyViewModel is its only consumer.
        IndexedProvider dateFormatter = new IndexedProvider(new ProviderFactory(sessionProvider, 24), 0);

        ProviderFactory cloudEntriesMapper = new ProviderFactory(cloudProvider, 4);
        cloudMapper = new ProviderFactory(cloudProvider, 7);
        historyViewModel = new HistoryViewModelFactory(
                logMapper,
                dateFormatter,
                cloudEntriesMapper,
                cloudMapper,
                devicesScheduler,
                historyScheduler,
                measurementScheduler,
                pendingUsersProvider,
                sensorSourceProvider,
                homeViewModelFactory);

        // usersFlow and usersViewModelFlow are shared by the users, user details and device
        // details factories.
        usersFlow = new ProviderFactory(historyRepositoryProvider, 20);

        usersViewModelFlow = new ProviderFactory(historyRepositoryProvider, 23);
        ProviderFactory historyEntriesMapper = new ProviderFactory(historyRepositoryProvider, 15);
        // UserViewModelFactory is built three times and told apart by the trailing int: 1 here, 0
        // for pending users and 2 for user details.
        usersViewModel = new UserViewModelFactory(
                usersFlow,
                usersViewModelFlow,
                historyEntriesMapper,
                pendingUsersProvider,
                measurementScheduler,
                historyScheduler,
                1);

        // Kept as a field though only pendingUsersViewModel consumes it.
        usersFlowMapper = new ProviderFactory(historyRepositoryProvider, 12);

        // The pending chain follows the same source, repository and service shape with index 5,
        // and only the two pending mappers read it.
        Provider pendingLocalSource = DoubleCheck.provider(new SensorLocalProvider(context, settingsProvider, 0));
        Provider pendingLocalRepository = DoubleCheck.provider(new RepositoryProvider(context, pendingLocalSource, alarmProvider, historyProvider, 5));
        Provider pendingLocalService = DoubleCheck.provider(new ServiceProvider(context, pendingLocalRepository, 5));

        ProviderFactory pendingUsersMapper = new ProviderFactory(pendingLocalService, 13);
        ProviderFactory pendingRequestsMapper = new ProviderFactory(pendingLocalService, 16);

        pendingUsersViewModel = new UserViewModelFactory(
                usersFlowMapper,
                pendingUsersMapper,
                pendingRequestsMapper,
                pendingUsersProvider,
                measurementScheduler,
                historyScheduler,
                0);

        // These four mappers feed only devicesViewModel, which takes sixteen providers, the
        // longest list here.
        ProviderFactory userDevicesMapper = new ProviderFactory(userRepositoryProvider, 2);
        ProviderFactory userStateMapper = new ProviderFactory(userRepositoryProvider, 9);
        ProviderFactory cloudStateMapper = new ProviderFactory(cloudProvider, 10);
        ProviderFactory cloudStatusMapper = new ProviderFactory(cloudProvider, 1);

        devicesViewModel = new DevicesViewModelFactory(
                homeViewModelFactory,
                sensorDataProvider,
                historyMapper,
                userDevicesMapper,
                userStateMapper,
                cloudMapper,
                userMapper,
                deviceMapper,
                measurementMapper,
                cloudStateMapper,
                cloudStatusMapper,
                alarmProvider,
                pendingUsersProvider,
                measurementScheduler,
                historyScheduler,
                calibrationStore);

        // Settings-only mappers over the sensor and history repositories.
        ProviderFactory sensorSettingsMapper = new ProviderFactory(sensorRepositoryProvider, 17);
        ProviderFactory sensorUnitsMapper = new ProviderFactory(sensorRepositoryProvider, 22);
        ProviderFactory historySettingsMapper = new ProviderFactory(historyRepositoryProvider, 19);
        ProviderFactory sensorCalibrationMapper = new ProviderFactory(sensorRepositoryProvider, 14);

        settingsViewModel = new SettingsScreenProvider(
                userMapper,
                deviceMapper,
                sensorSettingsMapper,
                sensorUnitsMapper,
                cloudMapper,
                historyMapper,
                measurementMapper,
                historySettingsMapper,
                sensorCalibrationMapper,
                homeViewModelFactory,
                historyScheduler,
                pendingUsersProvider,
                devicesScheduler,
                measurementScheduler);

        // A separate SwitchingProvider constructor from the one used for userRepositoryProvider;
        // this one is registered for ZenbeTixViewModel.
        eventCollector = new SwitchingProvider(devicesScheduler, measurementScheduler, pendingUsersProvider, sensorSourceProvider);

        ProviderFactory cloudUsersMapper = new ProviderFactory(cloudProvider, 6);

        // The argument slots differ from usersViewModel: usersViewModelFlow is third here but
        // second there, with cloudUsersMapper taking the second slot.
        userDetailsViewModel = new UserViewModelFactory(usersFlow, cloudUsersMapper, usersViewModelFlow,
                pendingUsersProvider,
                measurementScheduler,
                historyScheduler,
                2);

        deviceDetailsViewModel = new DeviceDetailsFactory(
                usersFlow,
                cloudMapper,
                usersViewModelFlow,
                pendingUsersProvider,
                measurementScheduler,
                devicesScheduler,
                historyScheduler);

        // The one-argument ServiceProvider is cached and used only by the tutorial factory.
        Provider sourceServiceProvider = DoubleCheck.provider(new ServiceProvider(sensorSourceProvider));

        tutorialViewModel = new TutorialScreenProvider(
                pendingUsersProvider,
                sensorDataProvider,
                historyMapper,
                measurementMapper,
                cloudMapper,
                userMapper,
                deviceMapper,
                sourceServiceProvider,
                historyScheduler,
                sensorSourceProvider,
                homeViewModelFactory);

        // Registers eleven view model classes, each mapped to the factory built above for it.
        InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder(1);
        builder.someProvider(HomeViewModel.class, homeViewModel);
        builder.someProvider(MeasurementViewModel.class, measurementViewModel);
        builder.someProvider(HistoryViewModel.class, historyViewModel);
        builder.someProvider(UsersViewModel.class, usersViewModel);
        builder.someProvider(PendingUsersViewModel.class, pendingUsersViewModel);
        builder.someProvider(DevicesViewModel.class, devicesViewModel);
        builder.someProvider(SettingsViewModel.class, settingsViewModel);
        builder.someProvider(ZenbeTixViewModel.class, eventCollector);
        builder.someProvider(UserDetailsViewModel.class, userDetailsViewModel);
        builder.someProvider(UserDeviceViewModel.class, deviceDetailsViewModel);
        builder.someProvider(TutorialViewModel.class, tutorialViewModel);

        // All registrations precede this read of builder.initializers; the result is wrapped again
        // with 3 and cached, so viewModelMap builds its value once per ScreenComponent.
        IndexedProvider mapProvider = new IndexedProvider(builder.initializers);
        viewModelMap = DoubleCheck.provider(new IndexedProvider(mapProvider, 3));
    }
}
