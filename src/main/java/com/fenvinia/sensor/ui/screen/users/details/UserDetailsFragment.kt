/*
 * Shows one organization user's details and devices, and lets the report button change that user's
 * access level. onCreate gets the view model and subscribes the devices list, alert dialogs and
 * loading indicator to its LiveData. onCreateView puts the view model into the layout binding, so
 * the view model must already exist. onViewCreated attaches the list and tap handlers, then sets
 * the user id from the arguments and starts loading.
 */
package com.fenvinia.sensor.ui.screen.users.details

import com.fenvinia.sensor.ui.screen.users.viewModelFactory
import com.fenvinia.sensor.ui.screen.users.getComponent
import alerts.AlertMessage
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import com.fenvinia.sensor.ui.screen.pendingusers.accessLevelOptions
import com.fenvinia.sensor.ui.screen.users.details.device.UserDeviceDialogFragment
import com.melralor.sensorsound.core.domain.device.Device
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.UserDetailsBinding
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import dialogbuilder.AlertBuilder
import dialogs.AccessDialogs
import extensions.observe
import message.Message
import app.res.LayoutRes
import app.res.StyleResources

class UserDetailsFragment : BaseFragment() {
    lateinit var userDetailsDevicesAdapter: UserDetailsDevicesAdapter
    lateinit var userDetailsViewModel: UserDetailsViewModel
    lateinit var binding: UserDetailsBinding

    override val layoutId get() = LayoutRes.fragment_user_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory must be set before the ViewModelProvider below uses it.
        viewModelFactory = getComponent().viewModelFactory.get()
        userDetailsDevicesAdapter = UserDetailsDevicesAdapter()

        userDetailsViewModel = ViewModelProvider(
            this@UserDetailsFragment,
            viewModelFactory
        ).get(UserDetailsViewModel::class.java).apply {
            observe(devices, this@UserDetailsFragment::renderDevices)
            observe(message, this@UserDetailsFragment::renderMessage)
            observe(loading, this@UserDetailsFragment::handleLoading)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutRes.fragment_user_details,
            container,
            false
        )
        // With a lifecycle owner, binding expressions follow the view model's LiveData for as long
        // as the view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.userDetailsViewModel = userDetailsViewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with (binding) {
            devicesList.adapter = userDetailsDevicesAdapter
            // A tap on a device row opens the device's usage, status and shifts.
            userDetailsDevicesAdapter.clickListener = { _, device ->
                UserDeviceDialogFragment().apply {
                    // Every list item must be a Device for this cast to hold; the dialog reads the
                    // id as an Int under "device_id".
                    arguments = bundleOf("device_id" to (device as Device).id.toInt())
                }.show(childFragmentManager, "user_device")
            }
            reportButton.setOnClickListener {
                // If the fragment has no context, the tap does nothing; otherwise the chosen
                // access level goes to modifyUserPermissions.
                context?.let {
                    AccessDialogs.show(
                        it,
                        userDetailsViewModel.messageBuilder.accessLevelOptions()
                    ) { accessLevel ->
                        userDetailsViewModel.modifyUserPermissions(accessLevel)
                    }
                }
            }
        }
        // An absent argument gives -1; unless some user has that id, loadData then finds no match
        // and fills nothing.
        userDetailsViewModel.userId = arguments?.getLong("user_id") ?: -1L
        // Runs only after userId is set, because loading picks the user by it; it repeats on each
        // new view.
        userDetailsViewModel.loadData()
    }

    private fun renderDevices(devices: List<Any>?) {
        // A null list becomes empty, which clears the rows.
        userDetailsDevicesAdapter.submitList(devices ?: emptyList())
    }

    private fun renderMessage(message: Message?) {
        // Only AlertMessage values open a dialog; any other message is ignored.
        if (message is AlertMessage) {
            context?.let { context ->
                val onConfirm: () -> Unit = {}
                val builder = AlertBuilder(context, StyleResources.AlertDialogTheme)
                builder.params.title = message.title
                builder.params.message = message.text
                builder.setPositiveButton(
                    message.buttonText,
                    DialogInterface.OnClickListener { _, _ -> onConfirm() }
                )
                builder.show()
            }
        }
    }

    private fun handleLoading(loading: Boolean?) {
        // The indicator shows only for true; false and null both hide it.
        binding.devicesAdapterListener.root.isVisible = when (loading) {
            true -> true
            else -> false
        }
    }

}
