/*
 * Hosts the home screen: it picks the bottom menu and navigation graph from the user's access
 * level, shows loading and error states from HomeViewModel, and starts, binds and stops
 * MeasurementService. onCreate wires observers, the layout and the local broadcast receivers, then
 * hands the launch intent to handleIntent, which onNewIntent also uses. Start and stop requests
 * from intents or broadcasts go through onDataChanged and onStateChanged. These run the service
 * calls and push the new state into MeasurementViewModel. The activity owns a single
 * ServiceConnection, so every bind and unbind uses the same object.
 */
package com.fenvinia.sensor.ui.screen.home

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.ActionBar
import base.BaseActivity
import app.callbacks.RunnableDispatcher
import app.dispatch2.DispatchRunnable
import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel
import com.fenvinia.sensor.ui.screen.settings.SettingsActivity
import com.fenvinia.sensor.ui.service.MeasurementService
import com.quanoria.android.apps.ads.lib.android.data.BannerMode
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.melralor.sensorsound.core.domain.account.UserAccess
import com.melralor.sensorsound.core.common.result.AppError
import connection.BoundServiceConnection
import app.ui.binding.HomeBinding
import extensions.observe
import java.io.Serializable
import app.dispatch.TaskDispatcher as ItemSelectedListener
import app.res.IdRes
import app.res.LayoutRes
import app.res.MenuRes
import app.res.NavigationRes
import app.res.StringResources
import util.ServiceUtils

class HomeActivity : BaseActivity() {

    /**
     * Each receiver is registered for its own action in setupBroadcastReceivers and unregistered
     * in onDestroy, so the two lists must change together.
     */
    private val startServiceReceiver = HomeActivityReceiver(this, 2)
    private val closeHomeReceiver = HomeActivityReceiver(this, 0)
    private val nameChangedReceiver = HomeActivityReceiver(this, 1)
    private val stopServiceReceiver = HomeActivityReceiver(this, 3)

    /**
     * Checked in onCreate so that an already running service is bound only once, and checked by
     * getBoundMeasurementService before it exposes measurementService.
     */
    var isServiceBound = false
    var measurementService: MeasurementService? = null

    lateinit var binding: HomeBinding
    lateinit var homeViewModel: HomeViewModel
    lateinit var measurementViewModel: MeasurementViewModel

    /**
     * Android matches unbindService to bindService by connection object, so this single instance
     * is used for every bind and unbind.
     */
    private val serviceConnection = BoundServiceConnection(this, 3)

    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Any touch, including move and up events, hides the soft keyboard while a view has focus, and
     * the event is then dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The configuration is built from the whole graph with the drawer as the openable layout, so
     * at the graph's start destination the up action targets the drawer instead of popping.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(IdRes.homeNavigationHostFragment)
        return navController.navigateUp(
            AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(binding.drawerLayout)
                .build()
        )
    }
    fun openSettings() {
        val intent = Intent(this, SettingsActivity::class.java)
        intent.putExtra("intent_extra_user_access", null as Serializable?)
        startActivity(intent)
    }


    /**
     * An open drawer takes the back press first and only closes. The activity is finished only
     * when no drawer is open.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()

        val mainView: View = window.decorView

        super.onCreate(savedInstanceState)

        // The factory must be set before the two ViewModelProvider calls below, which build both
        // view models from it.
        viewModelFactory = screenComponent.value.viewModelMap.get() as ViewModelProvider.Factory

        measurementViewModel = ViewModelProvider(this, viewModelFactory)[MeasurementViewModel::class.java]
        homeViewModel = ViewModelProvider(this, viewModelFactory)[HomeViewModel::class.java]
        observe(this, homeViewModel.deviceName, ::renderTitle)
        observe(this, homeViewModel.statusEvent, ::renderInterface)
        observe(this, homeViewModel.isLoading, ::renderInternalError)
        observe(this, homeViewModel.isUnregistered, ::renderInternetConnectionError)
        observe(this, homeViewModel.failure, ::handleFailure)
        observe(this, homeViewModel.errorEvent, ::handleLoading)

        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_home)
        binding.lifecycleOwner = this
        binding.viewModel = homeViewModel
        setSupportActionBar(binding.appBarBinding.second as Toolbar)

        // The flag defaults to false, so on a fresh install the tutorial runnable is posted to the
        // main looper and runs after onCreate returns.
        if (!homeViewModel.preferences.sharedPreferences.getBoolean("was_tutorial_shown", false)) {
            println("======= show tutorial")
            Handler(Looper.getMainLooper()).post(RunnableDispatcher(this, 28))
        }

        // Setting ADMIN here drives renderInterface, which inflates the admin bottom menu and
        // installs the admin navigation graph.
        homeViewModel.statusEvent.value = UserAccess.ADMIN

        homeViewModel.fetchData()

        setupBroadcastReceivers()

        // This reattaches to a service left running from before, for example when the activity is
        // recreated, and marks the measurement screen as running without starting the service
        // again.
        if (ServiceUtils.isServiceRunning(this) && !isServiceBound) {
            val serviceIntent = Intent(this, MeasurementService::class.java)
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            measurementViewModel.isServiceRunning.value = true
        }

        handleIntent(intent)

        // User swipes cannot open the drawer, and the back handling above only closes it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // requireNotNull throws if the ad manager has not been created before this activity.
        requireNotNull(AdvertHelper.adManager).bannerManager.showBanner(binding.adsContainer, BannerMode.Bottom)
    }

    /**
     * Unbinding may fail when nothing is bound. All four receivers registered in
     * setupBroadcastReceivers are removed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // unbindService throws when the connection is not bound; that case is ignored.
            unbindService(serviceConnection)
        } catch (e: Exception) {
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startServiceReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeHomeReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopServiceReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nameChangedReceiver)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = findNavController(IdRes.homeNavigationHostFragment)
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    /** The app bar that shows the screen's title; DispatchRunnable kind 20 sets the device name there. */
    fun getScreenHost(): ActionBar? = supportActionBar

    /**
     * Returns null while unbound, even if measurementService still holds an old instance.
     */
    fun getBoundMeasurementService(): MeasurementService? {
        return if (isServiceBound) measurementService else null
    }

    /**
     * Only the first extra present is handled, in the order start, stop, tab. A start or stop
     * extra acts only when its value is true.
     */
    fun handleIntent(intent: Intent) {
        if (intent.hasExtra("start_measurement")) {
            val fromService = intent.getBooleanExtra("start_measurement", false)
            if (fromService) {
                val navController = findNavController(IdRes.homeNavigationHostFragment)
                // The navigation runs only when the current destination has an action with this
                // id. The service is started either way.
                if (navController.currentDestination?.getAction(IdRes.measurementFragment) != null) {
                    navController.navigate(IdRes.measurementFragment, null)
                }
                onDataChanged()
            }
        } else if (intent.hasExtra("stop_measurement")) {
            val fromService = intent.getBooleanExtra("stop_measurement", false)
            if (fromService) {
                onStateChanged()
            }
        } else if (intent.hasExtra("tab")) {
            val tabIndex = intent.getIntExtra("tab", DEFAULT_INDEX)
        }
    }

    /** A start (the tutorial's START_SERVICE, a push): the service starts and the measurement screen shows it running. */
    fun onDataChanged() {
        startMeasurementService()
        measurementViewModel.isServiceRunning.value = true
    }

    /**
     * The measurement stopped (a push, STOP_SERVICE from the notification, settings or the reset
     * dialog): the service is stopped and the measurement screen goes back to its idle state.
     */
    fun onStateChanged() {
        // The counters are reset: current value 0, min seeded at 9999 and max at 0, with both
        // texts showing a dash until new values arrive.
        stopMeasurementService()
        measurementViewModel.isStopped.value = true
        measurementViewModel.isServiceRunning.value = false
        measurementViewModel.measurementButtonText.value =
            measurementViewModel.resourceProvider.getString(StringResources.start_measurement)
        measurementViewModel.updateCurrentValue(0.0f)
        measurementViewModel.minValue = 9999.0f
        measurementViewModel.maxValue = 0.0f
        measurementViewModel.maxValueText.value = "-"
        measurementViewModel.minValueText.value = "-"
    }

    private fun setupBroadcastReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            startServiceReceiver,
            IntentFilter("com.labmatic.sensor.START_SERVICE")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            closeHomeReceiver,
            IntentFilter("com.labmatic.sensor.CLOSE_HOME_ACTIVITY")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            stopServiceReceiver,
            IntentFilter("com.labmatic.sensor.STOP_SERVICE")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            nameChangedReceiver,
            IntentFilter("com.labmatic.sensor.NAME_CHANGED")
        )
    }

    /**
     * The graph is inflated and set before the action bar, toolbar, drawer and bottom navigation
     * are attached, because each of them reads the controller's graph. The three listed
     * destinations count as top level, so they show no up arrow.
     */
    fun setupNavigation(@androidx.annotation.NavigationRes navGraph: Int) {
        val graph = findNavController(IdRes.homeNavigationHostFragment).navInflater.inflate(navGraph)
        findNavController(IdRes.homeNavigationHostFragment).setGraph(graph, null)

        val appBarConfiguration = AppBarConfiguration(
            setOf(
                IdRes.devicesFragment,
                IdRes.measurementFragment,
                IdRes.historyFragment
            )
        )
        val navController = findNavController(IdRes.homeNavigationHostFragment)

        setupActionBarWithNavController(navController, appBarConfiguration)
        (binding.appBarBinding.second as Toolbar).setupWithNavController(navController, appBarConfiguration)
        binding.navigationView.setNavigationItemSelectedListener(ItemSelectedListener(this, 15))
        binding.navigationView.setupWithNavController(navController)

        binding.bottomNavigation.setupWithNavController(navController)

        // A null tint list makes the bottom bar draw the menu icons in their own colors, not
        // tinted by selection state.
        binding.bottomNavigation.itemIconTintList = null
    }


    /**
     * startService is skipped when the service already runs, but the bind always happens. From
     * Android O on, startForegroundService is used, which requires the service to promote itself
     * to the foreground.
     */
    fun startMeasurementService() {
        val serviceIntent = Intent(this, MeasurementService::class.java)
        if (!ServiceUtils.isServiceRunning(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
        }
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }
    /**
     * Unbind comes before stop. Failures of either call are ignored, so stopping an already
     * stopped service does nothing.
     */
    fun stopMeasurementService() {
        try {
            unbindService(serviceConnection)
        } catch (e: Exception) {
        }
        // An unbind reports no disconnection: the bound state is cleared here.
        serviceConnection.onServiceDisconnected(null)
        try {
            stopService(Intent(this, MeasurementService::class.java))
        } catch (e: Exception) {
        }
    }

    /**
     * The update is posted to the main looper, so it runs after the current observer callback
     * finishes.
     */
    private fun renderTitle(deviceName: String?) {
        Handler(Looper.getMainLooper()).post(DispatchRunnable(20, this, deviceName))
    }

    /**
     * Each branch inflates its own bottom menu and graph. A null or unlisted access level leaves
     * the navigation unchanged.
     */
    private fun renderInterface(userAccess: UserAccess?) {
        when (userAccess) {
            UserAccess.ADMIN -> {
                binding.bottomNavigation.inflateMenu(MenuRes.bottom_navigation_menu_admin)
                setupNavigation(NavigationRes.navigation_admin)
            }
            UserAccess.READ_WRITE -> {
                binding.bottomNavigation.inflateMenu(MenuRes.bottom_navigation_menu_rw)
                setupNavigation(NavigationRes.navigation_user_read_write)
            }
            UserAccess.READ -> {
                binding.bottomNavigation.inflateMenu(MenuRes.bottom_navigation_menu_r)
                setupNavigation(NavigationRes.navigation_user_read)
            }
            UserAccess.WRITE -> {
                binding.bottomNavigation.inflateMenu(MenuRes.bottom_navigation_menu_w)
                setupNavigation(NavigationRes.navigation_user_write)
            }
            else -> return
        }
    }

    /**
     * The internal error layout is visible only for a true value. Null and false both hide it.
     */
    private fun renderInternalError(isLoading: Boolean?) {
        binding.internalErrorHolder.layout.visibility = if (isLoading == true) View.VISIBLE else View.GONE
    }

    /**
     * The internet error view is visible only for a true value.
     */
    private fun renderInternetConnectionError(isError: Boolean?) {
        (binding.internetErrorHolder.delegate as View).visibility = if (isError == true) View.VISIBLE else View.GONE
    }

    private fun handleFailure(failure: AppError?) {
    }

    /**
     * A true value makes the app bar's first view invisible while keeping its space. Null and
     * false show it.
     */
    private fun handleLoading(isLoading: Boolean?) {
        (binding.appBarBinding.first as View).visibility = if (isLoading == true) View.INVISIBLE else View.VISIBLE
    }
}
