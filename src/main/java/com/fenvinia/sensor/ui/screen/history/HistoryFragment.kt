/*
 * Drives the sensor history screen: alert, report and status lists, a horizontal chart legend, a
 * device filter spinner and two Compose views. onCreate gets the view model from the component's
 * factory, builds the adapters and connects each view-model stream to one render or handle method.
 * onCreateView inflates the binding and gives it the view model, and onViewCreated attaches
 * adapters and listeners before asking for data. The device-update receiver is registered only
 * between onResume and onPause. The options menu either opens settings or exports the alerts as
 * CSV, but the export runs only with a subscription.
 */
package com.fenvinia.sensor.ui.screen.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.SubscriptionManager
import app.broadcast.MultiActionReceiver
import app.chart.ChartEntry
import app.common.DefaultDialogAction
import app.devicedata.ChartLegendItem
import app.devicedata.HistoryActivityItem
import app.devicedata.HistoryAlertItem
import app.devicedata.HistoryReportItem
import app.dialog.DialogButtonListener
import extensions.observe
import app.filters.FilterItem
import app.message.DialogMessage
import app.res.IdRes
import app.res.LayoutRes
import app.res.MenuRes
import app.res.StringResources
import app.res.StyleResources
import com.fenvinia.sensor.ui.screen.history.HistoryFragmentAction
import app.ui.binding.AbstractHistoryBinding
import app.ui.binding.HistoryBinding
import app.util.ActivityHelper
import app.widget.SpinnerSelectionListener
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melralor.sensorsound.core.domain.message.Message
import java.io.File

class HistoryFragment : BaseFragment() {
    /**
     * These adapters are all created in onCreate, so the view callbacks can use them; reading one
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var alertsAdapter: HistoryAdapter
    lateinit var chartLegendAdapter: ChartLegendAdapter
    lateinit var devicesAdapter: HistoryArrayAdapter
    lateinit var reportsAdapter: ReportsAdapter
    lateinit var statusesAdapter: StatusesAdapter
    lateinit var accountsAdapter: HistoryArrayAdapter
    /**
     * Set in onCreateView, so the render and handle methods that touch views depend on the view
     * already existing.
     */
    lateinit var binding: AbstractHistoryBinding
    /**
     * Stays null until onCreateOptionsMenu has inflated the top bar menu.
     */
    var menu: Menu? = null
    lateinit var historyViewModel: HistoryViewModel
    /**
     * Created with the fragment but receives broadcasts only while the fragment is resumed.
     */
    val deviceUpdateReceiver: MultiActionReceiver = MultiActionReceiver(this, 1)

    override val layoutId: Int
        get() = LayoutRes.fragment_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = component
        // The factory comes from the component's provider and is cast here; the ViewModelProvider
        // call below uses it.
        viewModelFactory = component.viewModelMap.get() as ViewModelProvider.Factory
        alertsAdapter = HistoryAdapter()
        chartLegendAdapter = ChartLegendAdapter()
        reportsAdapter = ReportsAdapter()
        statusesAdapter = StatusesAdapter()
        // The closed spinner shows spinner_item, and the open list uses the platform's dropdown
        // item layout.
        devicesAdapter = HistoryArrayAdapter(component.sensorSourceProvider.get() as Context, LayoutRes.spinner_item)
        devicesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        accountsAdapter = HistoryArrayAdapter(component.sensorSourceProvider.get() as Context, LayoutRes.spinner_item)
        accountsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Scoped to this fragment's viewModelStore, so a configuration change gets the same
        // HistoryViewModel back instead of a new one.
        val viewModel = ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras).get(
            HistoryViewModel::class.java
        )
        observe(viewModel.alerts) { renderAlerts(it) }
        observe(viewModel.chartAlerts) { renderChartAlerts(it) }
        observe(viewModel.chartLegend) { renderChartLegend(it) }
        observe(viewModel.reports) { renderReports(it) }
        observe(viewModel.statuses) { renderStatuses(it) }
        observe(viewModel.deviceFilters) { renderDeviceFilters(it) }
        observe(viewModel.accountFilters) { renderAccountFilters(it) }
        observe(viewModel.quickMessage) { renderQuickMessage(it) }
        observe(viewModel.message) { renderMessage(it) }
        observe(viewModel.clearSpinners) { handleClearingSpinners(it) }
        observe(viewModel.stopAlertsRefresh) { handleStopAlertsRefresh(it) }
        observe(viewModel.stopReportsRefresh) { handleStopReportsRefresh(it) }
        observe(viewModel.stopStatusesRefresh) { handleStopStatusesRefresh(it) }
        observe(viewModel.loading) { handleLoading(it) }
        // Assigned only after the observers are in place; onCreateView and onViewCreated read it.
        historyViewModel = viewModel
        // Without this, the fragment gets no onCreateOptionsMenu or onOptionsItemSelected calls.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuRes.menu_top_bar_history, menu)
        this.menu = menu
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, LayoutRes.fragment_history, container, false)
        // Bound expressions then follow the view's lifecycle rather than the fragment's, which
        // outlives its view on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        (binding as HistoryBinding).viewModel = historyViewModel
        // The composition is disposed when the view's lifecycle is destroyed, so it does not
        // outlive the view it draws into.
        binding.chartView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.chartView.setContent { HistoryFragmentLambda(this, 4)(currentComposer, 0) }
        binding.daysView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.daysView.setContent { HistoryFragmentLambda(this, 0)(currentComposer, 0) }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Settings open only when the host is a HomeActivity; with any other host the item does
        // nothing.
        if (item.getItemId() == IdRes.actionSettings) {
            val homeActivity: HomeActivity? = activity as? HomeActivity
            if (homeActivity != null) {
                homeActivity.openSettings()
            }
        } else if (item.getItemId() == IdRes.actionCsv) {
            // requireNotNull throws IllegalArgumentException if no SubscriptionManager instance
            // exists yet.
            val hasSubscription: Boolean = requireNotNull(SubscriptionManager.instance).hasSubscription()
            if (!hasSubscription) {
                // Without a subscription nothing is exported: the dialog offers a purchase through
                // HistoryDialogAction or a cancel that only dismisses.
                val dismissAction = DefaultDialogAction(14)
                val builder = MaterialAlertDialogBuilder(requireContext(), StyleResources.AlertDialogTheme)
                builder.setTitle(getString(StringResources.subscriptions))
                builder.setMessage(getString(StringResources.this_feature_locked))
                builder.setPositiveButton(
                    getString(StringResources.buy_subscription),
                    DialogButtonListener(0, HistoryDialogAction(this, 0))
                )
                builder.setNegativeButton(getString(StringResources.cancel), DialogButtonListener(1, dismissAction))
                builder.show()
            } else {
                // Writes the alerts to a CSV file in the cache and shares it.
                val viewModel = historyViewModel
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("application/csv")
                // Each alert becomes one row of device, date and value. An alert with device "A"
                // and value 5 gives ["A", date, 5]. If there are no alerts yet, the file holds
                // just the header.
                val rows = viewModel.alerts.value?.map { listOf(it.device, it.date, it.value) } ?: emptyList()
                val context = viewModel.context
                // The fixed name in the cache dir means each export replaces the one before.
                val file = File(context.cacheDir, "sensor_csv_export_alerts.csv")
                // Deleting and then recreating the file makes the write start from an empty file
                // instead of adding to old content.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                // The header row is written before the data rows, and the writer closes the file
                // when the block ends.
                csvWriter().open(file.path) {
                    writeRows(listOf(listOf("Device", "Date", "Level")))
                    writeRows(rows)
                }
                // getUriForFile needs the authority to match a FileProvider registered under
                // packageName plus ".fileprovider" whose paths cover the cache dir; otherwise it
                // throws IllegalArgumentException.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
                // The start goes through the view model's context, not this fragment's activity,
                // and a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        // Every item, handled or not, ends here, so the return value is always what the base class
        // gives.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Matches the registration in onResume, so updates are not delivered while the screen is
        // paused.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(deviceUpdateReceiver)
    }

    override fun onResume() {
        super.onResume()
        val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        // Only broadcasts with the device-update action reach the receiver.
        val filter: IntentFilter = IntentFilter("com.labmatic.sensor.DEVICE_UPDATE")
        manager.registerReceiver(deviceUpdateReceiver, filter)
        // The cast yields null when the fragment is detached or its context is not an Activity;
        // then prepare is skipped.
        val activity: Activity? = context as? Activity
        if (activity != null) {
            try {
                ActivityHelper.prepare(activity)
            } catch (e: Exception) {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.alertsList.setAdapter(alertsAdapter)
        alertsAdapter.onItemClick = HistoryFragmentLambda(this, 1)
        // Orientation 0 is horizontal and the layout is not reversed, so the legend scrolls
        // sideways.
        val layoutManager: LinearLayoutManager = LinearLayoutManager(requireContext(), 0, false)
        binding.activityGrid.setLayoutManager(layoutManager)
        binding.activityGrid.setAdapter(chartLegendAdapter)
        chartLegendAdapter.onItemClick = HistoryFragmentLambda(this, 2)
        binding.reportsList.setAdapter(reportsAdapter)
        binding.activitiesList.setAdapter(statusesAdapter)
        reportsAdapter.onItemClick = HistoryFragmentLambda(this, 3)
        binding.filterSpinner.setAdapter(devicesAdapter)
        binding.tabLayout.addOnTabSelectedListener(HistoryFragmentAction(this, 1))
        binding.buyButton.setOnClickListener(DatePickerClickListener(this, 0))
        val listener = SpinnerSelectionListener(this, 1)
        binding.filterSpinner.setOnItemSelectedListener(listener)
        binding.headerButton.setOnClickListener(DatePickerClickListener(this, 1))
        binding.dateButton.setOnClickListener(DatePickerClickListener(this, 2))
        binding.alertsList.addOnScrollListener(HistoryScrollListener(this, 2))
        binding.reportsList.addOnScrollListener(HistoryScrollListener(this, 0))
        binding.activitiesList.addOnScrollListener(HistoryScrollListener(this, 1))
        binding.activitiesRefresh.setOnRefreshListener(HistoryRefreshListener(this, 0))
        binding.reportsRefresh.setOnRefreshListener(HistoryRefreshListener(this, 1))
        // Called last, after every adapter and listener is attached, so the first results go into
        // fully wired views.
        historyViewModel.loadData()
    }

    private fun renderAlerts(alertItems: List<HistoryAlertItem>?) {
        // A null list is treated as empty, which clears the alert list.
        alertsAdapter.setItems(alertItems ?: emptyList())
        if (alertItems != null) {
            // For items [a, b(selected), c] the index is 1 and the list scrolls to b; with nothing
            // selected it is -1 and no scroll happens.
            val index: Int =
                alertItems.indexOfFirst({ alertItem -> alertItem.isSelected })
            if (index >= 0) {
                try {
                    binding.alertsList.scrollToPosition(index)
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun renderChartAlerts(chartEntries: List<ChartEntry>?) {
    }

    private fun renderChartLegend(activityTrackerItems: List<ChartLegendItem>?) {
        // Unlike alerts, a null legend leaves the current items in place instead of clearing them.
        if (activityTrackerItems == null) return
        chartLegendAdapter.setItems(activityTrackerItems)
    }

    private fun renderReports(workStatusItems: List<HistoryReportItem>?) {
        reportsAdapter.setItems(workStatusItems ?: emptyList())
    }

    private fun renderStatuses(workStatusItems: List<HistoryActivityItem>?) {
        statusesAdapter.setItems(workStatusItems ?: emptyList())
    }

    private fun renderDeviceFilters(sensorConfigItems: List<FilterItem>?) {
        // Replaces the whole spinner contents; a null list leaves the spinner empty.
        devicesAdapter.clear()
        devicesAdapter.addAll(sensorConfigItems ?: emptyList<FilterItem>())
        devicesAdapter.notifyDataSetChanged()
    }

    private fun renderAccountFilters(sensorConfigItems: List<FilterItem>?) {
        accountsAdapter.clear()
        accountsAdapter.addAll(sensorConfigItems ?: emptyList<FilterItem>())
        accountsAdapter.notifyDataSetChanged()
    }

    private fun renderQuickMessage(s: String?) {
        // The duration 1 is Toast.LENGTH_LONG; a null text shows nothing.
        if (s != null) Toast.makeText(context, s, 1).show()
    }

    private fun renderMessage(message: Message?) {
        // Only DialogMessage values open a dialog, and none opens while the fragment has no
        // context; any other Message is ignored.
        if (message is DialogMessage) {
            val context = context
            if (context != null) {
                val dismissAction = DefaultDialogAction(14)
                val builder = MaterialAlertDialogBuilder(context, StyleResources.AlertDialogTheme)
                builder.setTitle(message.title)
                builder.setMessage(message.text)
                builder.setPositiveButton(message.buttonText, DialogButtonListener(2, dismissAction))
                builder.show()
            }
        }
    }

    private fun handleClearingSpinners(needed: Boolean?) {
        // Only an explicit false skips this; both null and true set devicesAdapter on the spinner
        // again.
        if (needed == false) return
        binding.filterSpinner.setAdapter(devicesAdapter)
    }

    private fun handleStopAlertsRefresh(send: Boolean?) {
    }

    private fun handleStopReportsRefresh(send: Boolean?) {
        // Only true stops the spinner; null or false leave the refresh indicator as it is.
        if (send == true) {
            binding.reportsRefresh.setRefreshing(false)
        }
    }

    private fun handleStopStatusesRefresh(send: Boolean?) {
        if (send == true) {
            binding.activitiesRefresh.setRefreshing(false)
        }
    }

    private fun handleLoading(show: Boolean?) {
        // Null counts as false and hides the progress view; if includedProgress is null, no view
        // changes.
        if (show == true) {
            binding.includedProgress?.root?.setVisibility(View.VISIBLE)
        } else {
            binding.includedProgress?.root?.setVisibility(View.GONE)
        }
    }
}
