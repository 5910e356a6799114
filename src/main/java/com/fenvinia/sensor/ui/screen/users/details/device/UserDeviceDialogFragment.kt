/*
 * Shows one device's details in a dialog. onCreate builds the UserDeviceViewModel through the
 * application component's factory and connects its status icon, shift list and loading flag to the
 * render methods. onCreateView inflates the data-bound layout with that ViewModel attached.
 * onViewCreated then passes the device id from the arguments and starts the load. The render
 * methods write to the binding and adapter fields, so those fields must already be set when the
 * methods run.
 */
package com.fenvinia.sensor.ui.screen.users.details.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.DeviceDetailBinding as UserDeviceFragmentBinding
import com.fenvinia.sensor.ui.AndroidApplication
import devicemodel.DeviceShiftItem
import extensions.observe
import kotlin.LazyThreadSafetyMode
import res.R

class UserDeviceDialogFragment : DialogFragment() {

    private lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var userDeviceViewModel: UserDeviceViewModel
    private lateinit var userDeviceShiftAdapter: UserDeviceShiftAdapter
    private lateinit var binding: UserDeviceFragmentBinding

    /**
     * Resolved on first use in onCreate, so the fragment must already be attached to an activity
     * at that point.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        (requireActivity().application as AndroidApplication).component
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = component.viewModelMap.get() as ViewModelProvider.Factory
        userDeviceShiftAdapter = UserDeviceShiftAdapter()
        // Keyed on this fragment's viewModelStore, so the same ViewModel instance is returned for
        // as long as that store lives.
        userDeviceViewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory,
            defaultViewModelCreationExtras
        )[UserDeviceViewModel::class.java]

        with(userDeviceViewModel) {

            observe(statusIconRes, ::renderStatus)
            observe(shifts, ::renderShifts)
            observe(loading, ::handleLoading)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = DataBindingUtil
        .inflate<UserDeviceFragmentBinding>(
            inflater,
            R.layout.user_device_fragment,
            container,
            false
        )
        .apply {
            binding = this
            binding.lifecycleOwner = this@UserDeviceDialogFragment
            binding.viewModel = userDeviceViewModel
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.shiftsList.adapter = userDeviceShiftAdapter
        // Must be set before loadData, which looks the device up by this id. A null arguments
        // bundle gives -1, and a bundle without the key gives 0 because Bundle.getInt defaults to
        // 0.
        userDeviceViewModel.deviceId =
            arguments?.getInt("device_id")?.toLong() ?: -1L

        userDeviceViewModel.loadData()
    }

    /**
     * A null resource id leaves the current icon in place.
     */
    private fun renderStatus(it: Int?) {
        it?.let {
            binding.statusIcon.setImageResource(it)
        }
    }

    private fun renderShifts(it: List<DeviceShiftItem>?) = userDeviceShiftAdapter.setItems(
        it.orEmpty()
    )

    private fun handleLoading(it: Boolean?) {
        // A null flag counts as not loading and hides the progress view.
        if (it == true) (binding.progress.progressView as RelativeLayout).visibility = View.VISIBLE
        else (binding.progress.progressView as RelativeLayout).visibility = View.GONE
    }

}
