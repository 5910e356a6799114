/*
 * Lists an organization's devices, lets the user add new ones by QR scan, change their alert level
 * and start or stop measurement, and shows this app's own QR code. onCreate wires each view-model
 * stream to a render method that shows a list update, a toast or a dialog. Refresh, scan and QR
 * actions first pass through runWithInterstitialAd, which runs them at once for subscribers and
 * otherwise through the ad manager's flow. The showDefaultMenu flag, together with
 * invalidateOptionsMenu, switches the top bar between its normal items and a lone cancel item
 * while a refresh or scan is running.
 */
package com.fenvinia.sensor.ui.screen.devices

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import app.util.subscribeToFlow
import billing.Billing
import binding.DevicesBindingBase
import com.fenvinia.sensor.ui.model.device.OrganizationDeviceListUI
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.users.viewModelFactory
import com.budiyev.android.codescanner.CodeScanner
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.WriterException
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import com.melralor.sensorsound.core.domain.device.OrganizationDevice
import com.melralor.sensorsound.core.domain.message.Message
import dialogs.AlertLevelDialog
import extensions.observe
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import messages.DialogMessage
import qrcode.QrCodeWriter
import app.res.DrawableRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.MenuRes
import app.res.StringResources
import app.res.StyleResources

class DevicesFragment : BaseFragment() {
    override val layoutId: Int
        get() = LayoutRes.fragment_devices
    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: DevicesBindingBase

    lateinit var devicesAdapter: DevicesAdapter
    lateinit var devicesViewModel: DevicesViewModel

    var qrCodeBitmap: Bitmap? = null

    // The QR scanner, created on the first scan
    var refreshJob: CodeScanner? = null

    /**
     * Launched by the refresh action to restore the default menu after a delay. Only the latest
     * job is held here, and cancelRefreshing cancels only that one.
     */
    private var refreshMenuJob: Job? = null

    // true shows refresh and settings, false shows only cancel
    var showDefaultMenu = true

    /**
     * The view model must be assigned here, before onCreateView binds it into the layout. The
     * observers are registered against the fragment rather than the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = component.viewModelFactory.get()
        devicesAdapter = DevicesAdapter()
        val viewModel = ViewModelProvider(this, viewModelFactory)[DevicesViewModel::class.java]
        observe(viewModel.deviceItems, ::renderDevices)
        observe(viewModel.selectedDevice, ::displayAlertLevelPreferenceDialog)
        observe(viewModel.deviceDeleted, ::renderQuickMessage)
        observe(viewModel.message, ::renderMessage)
        observe(viewModel.refreshItem, ::handleRefreshItem)
        observe(viewModel.statusDisplay, ::handleStatusDisplay)
        observe(viewModel.notRegistered, ::renderNotRegistered)
        observe(viewModel.noInternet, ::noInternetError)
        observe(viewModel.needsLocationSetting, ::unknownSdkError)
        observe(viewModel.needsPermission, ::sdkTooHighError)
        observe(viewModel.loading, ::handleLoading)
        devicesViewModel = viewModel
        setHasOptionsMenu(true)
    }

    private fun renderDevices(data: List<OrganizationDeviceListUI>?) {
        devicesAdapter.submitItems(data ?: emptyList())
    }

    /**
     * Opens the alert level dialog for the selected device. The current level is the first alert's
     * level as an Int, or 90 when the device has no alerts or that level is null. The chosen value
     * is saved through saveAlertItem together with the device.
     */
    private fun displayAlertLevelPreferenceDialog(data: OrganizationDevice?) {
        data?.let { device ->
            context?.let { ctx ->
                AlertLevelDialog.show(
                    ctx,
                    devicesViewModel.alertLevelPreference.get(),
                    device.alerts.firstOrNull()?.level?.toInt() ?: 90
                ) { selected ->
                    devicesViewModel.saveAlertItem(device, selected)
                }
            }
        }
    }

    private fun renderQuickMessage(data: String?) {
        data?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
        }
    }

    private fun renderMessage(message: Message?) {
        when (message) {
            is DialogMessage -> {
                context?.let { ctx ->
                    MaterialAlertDialogBuilder(ctx, StyleResources.AlertDialogTheme)
                        .setTitle(message.title)
                        .setMessage(message.text)
                        .setPositiveButton(message.buttonText) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                }
            }

            else -> Unit
        }
    }

    /**
     * The emitted value is an adapter position, so only that one row is redrawn.
     */
    private fun handleRefreshItem(data: Int?) {
        data?.let {
            devicesAdapter.notifyItemChanged(it)
        }
    }

    /**
     * Looks up the domain device by the list item's id. When none is found, isActive is false, so
     * the dialog offers to start measurement.
     */
    private fun handleStatusDisplay(statusDisplay: OrganizationDeviceListUI?) {
        statusDisplay?.let {
            val ctx = requireContext()
            val device = devicesViewModel.devices.find { it.id == statusDisplay.id }
            val isActive: Boolean = device?.status == DeviceStatus.ACTIVE

            // The views inside the custom layout exist only after show(), which is why
            // findViewById is called on the shown dialog.
            val dialog: AlertDialog =
                MaterialAlertDialogBuilder(ctx, StyleResources.AlertDialogTheme)
                    .setTitle(statusDisplay.name)
                    .setView(LayoutRes.dialog_device_state)
                    .show()

            dialog
                .findViewById<ImageView>(IdRes.stateIcon)
                ?.setImageResource(
                    if (isActive) {
                        DrawableRes.ic_active
                    } else {
                        DrawableRes.ic_not_active
                    }
                )

            dialog
                .findViewById<MaterialButton>(IdRes.turnOnOffBtn)
                ?.setText(if (isActive) StringResources.stop_measurement else StringResources.start_measurement)
            dialog
                .findViewById<MaterialButton>(IdRes.turnOnOffBtn)
                ?.setOnClickListener {
                    // Requests the opposite of the state shown: an active device is stopped, and
                    // an inactive or unknown one is started.
                    devicesViewModel.deviceChangeStatus(statusDisplay, !isActive)
                    dialog.dismiss()
                }
        }
    }

    /**
     * Only true opens the dialog; false and null do nothing.
     */
    private fun renderNotRegistered(data: Boolean?) {
        if (data == true) {
            context?.let { ctx ->
                MaterialAlertDialogBuilder(ctx, StyleResources.AlertDialogTheme)
                    .setTitle(ctx.getString(StringResources.error))
                    .setMessage(ctx.getString(StringResources.device_not_registered_error))
                    .setPositiveButton(ctx.getString(StringResources.retry)) { dialog, _ ->
                        val device = devicesViewModel.lastScannedDevice
                        // The stored device is cleared before it is scanned again. If no device
                        // was stored, Retry just closes the dialog.
                        devicesViewModel.lastScannedDevice = null
                        device?.let { devicesViewModel.scanQr(it) }
                        dialog.dismiss()
                    }
                    .setNegativeButton(ctx.getString(StringResources.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    /**
     * Each of these error handlers shows a single-button dialog only when the value is true.
     */
    private fun noInternetError(data: Boolean?) {
        if (data == true) {
            context?.let { ctx ->
                MaterialAlertDialogBuilder(ctx, StyleResources.AlertDialogTheme)
                    .setTitle(ctx.getString(StringResources.error))
                    .setMessage(ctx.getString(StringResources.failure_network_connection))
                    .setPositiveButton(ctx.getString(StringResources.close)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    private fun unknownSdkError(data: Boolean?) {
        if (data == true) {
            context?.let { ctx ->
                MaterialAlertDialogBuilder(ctx, StyleResources.AlertDialogTheme)
                    .setTitle(ctx.getString(StringResources.error))
                    .setMessage(ctx.getString(StringResources.unknown_sdk))
                    .setPositiveButton(ctx.getString(StringResources.close)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    private fun sdkTooHighError(data: Boolean?) {
        if (data == true) {
            context?.let { ctx ->
                MaterialAlertDialogBuilder(ctx, StyleResources.AlertDialogTheme)
                    .setTitle(ctx.getString(StringResources.error))
                    .setMessage(ctx.getString(StringResources.sdk_too_high))
                    .setPositiveButton(ctx.getString(StringResources.close)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    /**
     * True shows the layout's empty-state view; false or null hides it.
     */
    private fun handleLoading(data: Boolean?) {
        if (data == true) {
            (binding.emptyStateBinding.root as RelativeLayout).visibility = View.VISIBLE
        } else {
            (binding.emptyStateBinding.root as RelativeLayout).visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuRes.menu_top_bar_devices, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = devicesViewModel
        return binding.root
    }

    /**
     * Undoes both the refresh state and the scan state. It stops the delayed menu reset and the
     * scanner preview, hides the scanner and brings back the default menu.
     */
    fun cancelRefreshing() {
        refreshMenuJob?.cancel()
        refreshJob?.stopPreview()
        binding.scannerView.visibility = View.GONE
        showDefaultMenu = true
        activity?.invalidateOptionsMenu()
    }

    /**
     * The result of the super call is always returned, even for handled items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.actionRefresh -> {
                runWithInterstitialAd {
                    devicesViewModel.loadData()
                    // Restores the default menu after 5000 ms unless the cancel item stops it
                    // first. The job is tied to lifecycleScope, so it ends with the fragment.
                    refreshMenuJob = lifecycleScope.launch {
                        delay(5000)
                        showDefaultMenu = true
                        activity?.invalidateOptionsMenu()
                    }
                    devicesViewModel.refreshAllDevices()
                    // Switches the bar to its cancel-only state straight away; the job above
                    // switches it back later.
                    showDefaultMenu = false
                    activity?.invalidateOptionsMenu()
                }
            }

            IdRes.actionSettings -> {
                (activity as? HomeActivity)?.openSettings()
            }

            IdRes.actionCancel -> {
                cancelRefreshing()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Expects the inflated menu to contain all three items, since each findItem result is used
     * without a null check.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (showDefaultMenu) {
            menu.findItem(IdRes.actionRefresh).isVisible = true
            menu.findItem(IdRes.actionSettings).isVisible = true
            menu.findItem(IdRes.actionCancel).isVisible = false
        } else {
            menu.findItem(IdRes.actionRefresh).isVisible = false
            menu.findItem(IdRes.actionSettings).isVisible = false
            menu.findItem(IdRes.actionCancel).isVisible = true
        }
    }

    /**
     * The request code is ignored. The current camera permission is checked instead, so any
     * permission result with the camera granted starts addDevice.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            addDevice()
        }
    }

    /**
     * Reloads on every resume, including returns from settings or purchase screens.
     */
    override fun onResume() {
        super.onResume()
        devicesViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.devicesList.adapter = devicesAdapter
        context?.let {
            // The swipe callback is attached only while a context is available.
            ItemTouchHelper(DeviceSwipeCallback(it, this, 0)).apply {
                attachToRecyclerView(binding.devicesList)
            }
        }
        devicesAdapter.listener = DeviceSelector(this)
        devicesAdapter.itemClickHandler = DeviceItemClickHandler(this)
        binding.refreshFab.setOnClickListener {
            // Does nothing when no QR bitmap was built; otherwise shows the bitmap in a dialog.
            runWithInterstitialAd {
                qrCodeBitmap?.let { bitmap ->
                    MaterialAlertDialogBuilder(requireContext(), StyleResources.AlertDialogTheme)
                        .setView(ImageView(requireContext()).apply { setImageBitmap(bitmap) })
                        .show()
                }
            }
        }
        binding.scanFab.setOnClickListener {
            // The camera permission is asked for first; the scan starts once it is granted.
            DeviceClickListener2(this, 1).onClick(it)
        }

        // The QR content is the string form of the stored preference value.
        val content = devicesViewModel.preferences.get().toString()
        val writer = QrCodeWriter(content)
        // The QR button is shown only when a bitmap is produced. A null bitmap or a
        // WriterException leaves qrCodeBitmap null and the button unchanged.
        try {
            writer.toBitmap()?.let {
                qrCodeBitmap = it
                binding.refreshFab.visibility = View.VISIBLE
            }
        }
        catch (e: WriterException) {}


    }

    /**
     * Throws if Billing.instance is null. The limit check uses the billing subscription state,
     * while the ad check below uses devicesViewModel.data. For example, with two devices and no
     * subscription the limit dialog opens and the method returns; with one device the scan goes
     * ahead.
     */
    fun addDevice() {
        // without a subscription only two devices can be added
        val billing = requireNotNull(Billing.instance)
        if (!billing.isSubscribed() && devicesViewModel.devices.size >= 2) {
            context?.let { ctx ->
                MaterialAlertDialogBuilder(ctx, StyleResources.AlertDialogTheme)
                    .setTitle(ctx.getString(StringResources.devices_limit))
                    .setMessage(ctx.getString(StringResources.devices_limit_desc))
                    .setPositiveButton(ctx.getString(StringResources.buy_subscription)) { dialog, _ ->
                        (activity as? HomeActivity)?.openInAppPurchase()
                        // openInAppPurchase runs only when the host activity is a HomeActivity;
                        // the dialog closes either way.
                        dialog.dismiss()
                    }
                    .setNegativeButton(ctx.getString(StringResources.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
            return
        }

        runWithInterstitialAd {
            // Clears any earlier scan so that a later not-registered retry cannot reuse a device
            // from before this scan. The list is scrolled to the top, the QR button hidden and the
            // scanner shown, and the bar switches to cancel-only.
            devicesViewModel.lastScannedDevice = null
            binding.devicesList.scrollToPosition(0)
            binding.refreshFab.visibility = View.GONE
            binding.scannerView.visibility = View.VISIBLE
            showDefaultMenu = false
            activity?.invalidateOptionsMenu()
            DevicesFragmentAction(this, 1).invoke()
        }
    }

    /**
     * For subscribers, the action runs at once. Otherwise it is passed to subscribeToFlow on the
     * ad manager and runs only from that callback. A null adManager makes requireNotNull throw.
     */
    private fun runWithInterstitialAd(action: () -> Unit) {
        if (devicesViewModel.data.isSubscribed) {
            action.invoke()
            return
        }
        requireNotNull(AdvertHelper.adManager).subscribeToFlow {
            action.invoke()
        }
    }
}
