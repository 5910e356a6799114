/*
 * Shows a running sound measurement using a MeasurementViewModel taken from the host activity, so
 * the view model outlives each view. onCreateView builds the data binding. onViewCreated then
 * wires the adapters, the chart and the LiveData observers, clears the one-shot request flags and
 * asks the view model to load. The observers turn flags raised by the view model into actions
 * here, such as starting the service, asking for the microphone permission or picking criteria.
 * Two local broadcast receivers are live only between onResume and onPause.
 */
package com.fenvinia.sensor.ui.screen.measurement

import android.Manifest
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.res.LayoutRes
import app.ui.binding.MeasurementBinding
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import details.DetailRow
import mapping.DoseItem

/**
 * The measurement tab: current level, max/min, chart, summary and dosimeter of the service's
 * measurement. Shares HomeActivity's MeasurementViewModel, which the bound service feeds.
 */
class MeasurementFragment : Fragment() {

    /**
     * Looked up on every read, not cached. A HomeActivity host gives its own view model, and any
     * other host is cast to MeasurementActivity, which throws if the host is neither or the
     * fragment is detached.
     */
    val measurementViewModel: MeasurementViewModel
        get() = (activity as? HomeActivity)?.measurementViewModel
            ?: (requireActivity() as MeasurementActivity).measurementViewModel

    private lateinit var binding: MeasurementBinding
    private val audioDataAdapter = AudioDataAdapter()
    private val dosimeterAdapter = DosimeterAdapter()
    private val deviceUpdateReceiver = MeasurementReceiver(this, 0)
    private val alertChangedReceiver = MeasurementReceiver(this, 1)
    /**
     * Registered as a field so the launcher exists before the fragment is created. Only a granted
     * permission runs the measure click again; a denial does nothing.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) measurementViewModel.onMeasureClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeasurementBinding(inflater.inflate(LayoutRes.fragment_measurement, container, false))
        // Binding expressions observe with the view's lifecycle, so they stop when the view is
        // destroyed even though the fragment remains.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(measurementViewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = measurementViewModel
        binding.samplesList.adapter = audioDataAdapter
        binding.resultsList.adapter = dosimeterAdapter
        binding.chartView.alertLevel = vm.levelThreshold
        binding.chartView.alertLevelVisible = true
        binding.closeButton.setOnClickListener { MeasurementFragmentAction(this, 0).invoke() }
        binding.startButton.setOnClickListener { MeasurementFragmentAction(this, 5).invoke() }

        vm.samples.observe(viewLifecycleOwner) { binding.chartView.items = ArrayList(it); binding.chartView.invalidate() }
        vm.status.observe(viewLifecycleOwner) { @Suppress("UNCHECKED_CAST") audioDataAdapter.setItems(it as List<DetailRow>) }
        vm.doseItems.observe(viewLifecycleOwner) { @Suppress("UNCHECKED_CAST") dosimeterAdapter.setItems(it as List<DoseItem>) }
        vm.lightLevel.observe(viewLifecycleOwner) { binding.progressView.setProgress(it) }
        // Starting the service is left to HomeActivity; under any other host this flag is observed
        // but has no effect.
        vm.isStarting.observe(viewLifecycleOwner) { if (it == true) (activity as? HomeActivity)?.startMeasurementService() }
        vm.measuringBlocked.observe(viewLifecycleOwner) { if (it == true) MeasurementFragmentAction(this, 5).invoke() }
        vm.permissionDenied.observe(viewLifecycleOwner) { if (it == true) permissionRequest.launch(Manifest.permission.RECORD_AUDIO) }
        vm.reportRequested.observe(viewLifecycleOwner) { if (it == true) MeasurementFragmentAction(this, 7).invoke() }
        vm.criteriaRequested.observe(viewLifecycleOwner) { if (it == true) chooseCriteria() }
        vm.shiftError.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show() }
        // These flags are cleared after the observers are added but before the view starts.
        // LiveData replays its latest value when an observer becomes active, so a true left over
        // from an earlier view would otherwise fire again.
        vm.isStarting.value = false
        vm.measuringBlocked.value = false
        vm.permissionDenied.value = false
        vm.reportRequested.value = false
        vm.criteriaRequested.value = false
        vm.loadData()
    }

    private fun chooseCriteria() {
        // Cleared first so a recreated view does not open the dialog a second time.
        measurementViewModel.criteriaRequested.value = false
        val criteria = ZenbeTixCriteria.values()
        // The rows are the enum names in declaration order, so the clicked index maps straight
        // back into the same array.
        MaterialAlertDialogBuilder(requireContext())
            .setItems(criteria.map { it.name }.toTypedArray()) { _, which ->
                FragmentCriteriaCallback(this, 1).invoke(criteria[which])
            }
            .show()
    }

    override fun onResume() {
        super.onResume()
        val broadcasts = LocalBroadcastManager.getInstance(requireContext())
        // Paired with the unregister calls in onPause, so broadcasts sent while the fragment is
        // paused are not received.
        broadcasts.registerReceiver(deviceUpdateReceiver, IntentFilter("com.labmatic.sensor.DEVICE_UPDATE"))
        broadcasts.registerReceiver(alertChangedReceiver, IntentFilter("com.labmatic.sensor.ALERT_CHANGED"))
    }

    override fun onPause() {
        super.onPause()
        val broadcasts = LocalBroadcastManager.getInstance(requireContext())
        broadcasts.unregisterReceiver(deviceUpdateReceiver)
        broadcasts.unregisterReceiver(alertChangedReceiver)
    }

    /** Starts the measurement over: the service's readings and dose, and the screen's max/min. */
    fun reset() {
        ((activity as? HomeActivity)?.getBoundMeasurementService() ?: (activity as? MeasurementActivity)?.measurementService)
            ?.clearMeasurements()
        // 9999 and 0 are sentinels: the first new reading falls below the min and above the max,
        // so it sets both. With no bound service, only these values are reset.
        measurementViewModel.apply {
            minValue = 9999f
            maxValue = 0f
            rangeText.value = "-"
        }
    }
}
