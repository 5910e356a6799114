/*
 * Runs a foreground Android service that drives an AudioAnalyzer, hands its results to a bound
 * MeasurementListener, and writes alerts, reports and device status through the repositories.
 * onCreate takes its dependencies from the component, marks the alert settings active, starts the
 * analyzer and installs its four handlers, then marks the organization device ACTIVE in the
 * background. onStartCommand posts the notification and moves the service to the foreground. Every
 * alert or report write is followed by updateAllDevices, which fetches the organization's devices
 * and updates each one. onDestroy clears the active flag, stops the analyzer and sets the device
 * INACTIVE.
 */
package com.fenvinia.sensor.ui.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.melralor.sensorsound.core.domain.alert.ActivityRecord
import curve.table.AudioAnalyzer
import curve.table.CallRateLimiter
import raportdata.RaportsDataSource
import exposure.toExposureBatch
import com.melralor.sensorsound.core.domain.device.Device
import res.R
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.Success
import app.di2.ScreenComponent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenvinia.sensor.ui.screen.measurement.serviceActive
import settings.AlertSettings
import app.preferences.TimeShiftPreference
import app.preferences2.DeviceStore
import usecase.GetOrganizationDevice as AlertRepositoryHolder
import usecase.UpdateOrganizationDevice as DeviceRepository
import usecase.GetOrganizationDevices as DeviceRepositoryHolder
import usecase.UpdateDevice as UpdateDeviceUseCase
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.measurement.StopMeasurementBroadcastReceiver
import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.data.repository.raports.RaportsRepository
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import com.melralor.sensorsound.core.domain.sensor.Sensor
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import zenbetix.GeneralDoseExposure
import zenbetix.AudioData as SensorStatus

/** Sends an alert for [value] dB through the service. */
fun sendAlert(service: MeasurementService, value: Int) = service.sendAlert(value)

/**
 * onBind always returns the same LocalBinder built around this instance, so every bound client
 * shares one analyzer, one sample list and one listener slot.
 */
class MeasurementService : Service() {

    companion object {
        const val STATE_IDLE = 0
    }

    // Resolved on first use in onCreate; LazyThreadSafetyMode.NONE skips locking, so it must only
    // ever be read from one thread.
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        AppComponentProvider(this).invoke() as ScreenComponent
    }

    lateinit var audioAnalyzer: AudioAnalyzer

    // The same list instance is exposed through samples and passed to the listener, so clearing it
    // here also empties what those readers hold.
    private val measurements = ArrayList<Float>()
    lateinit var data: AlertSettings
    lateinit var addAlert: AlertsRepository
    lateinit var addRaport: RaportsRepository
    lateinit var getOrganizationDevice: AlertRepositoryHolder
    lateinit var getOrganizationDevices: DeviceRepositoryHolder
    lateinit var updateOrganizationDevice: DeviceRepository
    lateinit var updateDevice: UpdateDeviceUseCase
    var devices = listOf<Device>()
    lateinit var preferences: DeviceStore
    lateinit var config: TimeShiftPreference
    private val binder = LocalBinder(this)
    // SupervisorJob lets one failed child fail alone without cancelling its siblings; onDestroy
    // does not cancel this scope, so coroutines launched on it can still be running after the
    // service is destroyed.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var listener: MeasurementListener? = null

    // Returns the same AlertSettings object whose serviceActive flag onCreate and onDestroy
    // toggle.
    fun alertSettings() = data

    /** The audio engine, whose table is the dose tracker. */
    val settings get() = audioAnalyzer

    // Returns the same analyzer instance as the settings property.
    fun shiftTracker() = audioAnalyzer

    /** The samples of the last 30 seconds, newest first. */
    val samples get() = measurements

    /** When the last alert went out (ms); alerts keep the interval apart. */
    var lastAlert = 0L

    /** The device's work shifts, the one now running, if any. */
    var shifts = listOf<TimeShiftPreference>()
    var shiftSubscription: TimeShiftPreference? = null

    /** A finished shift's measurement goes out as its report. */
    fun clearShift() = sendRaport()

    /**
     * Ends the measurement: the home screen unbinds and resets on STOP_SERVICE, and the service
     * stops once nothing is bound.
     */
    fun stop() {
        // LocalBroadcastManager delivers this intent only to receivers registered in the same
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.labmatic.sensor.STOP_SERVICE"))
        stopSelf()
    }
    // The report is built on the caller's thread, so it captures analyzer state before any later
    // reset; the stored device id falls back to -1 when none is saved. The callback runs on the IO
    // dispatcher after add returns, but updateAllDevices starts its own coroutine, so device
    // updates may still be pending when the callback fires.
    fun forceRaportSend(callback: () -> Unit) {
        val report = audioAnalyzer.buildRaport(preferences.prefs.getLong("current_organization_device_id", -1))
        scope.launch {
            addRaport.add(report)
            updateAllDevices()
            callback.invoke()
        }
    }

    // Resets the analyzer and the buffer, then pushes an empty state to the listener. With i
    // running from 0 to 55, the batch holds 56 entries whose first values are 80 through 135 and
    // whose second values are all 0.
    fun clearMeasurements() {
        audioAnalyzer.reset()
        measurements.clear()
        listener?.onSamplesReady(measurements)
        listener?.onStatusChanged(SensorStatus(0, 0f, 0f, 0f, 0f, ArrayList<Float>(), ArrayList<Float>()))
        listener?.onBatchReady(
            List(56) { i ->
                GeneralDoseExposure(i + 80, 0)
            }.toExposureBatch(preferences.getZenbeTixCriteria())
        )
    }

    // Builds the report synchronously like forceRaportSend, but has no callback. updateAllDevices
    // runs whether add returns Failure or Success.
    fun sendRaport() {
        val report = audioAnalyzer.buildRaport( preferences.prefs.getLong("current_organization_device_id", -1))
        println("============= shifts check sendd report")
        scope.launch {
            val result = addRaport.add(report)
            when (result) {
                is Failure -> {
                    val error = result.error
                }
                is Success -> {
                    val stored = result.value
                }
            }
            updateAllDevices()
        }
    }

    override fun onBind(intent: Intent): IBinder? = binder

    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from API 26. The channel must be registered before
        // onStartCommand posts its notification on "sensor_channel", and onCreate runs before
        // onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: String = getString(R.string.app_name)
            val descriptionText: String = getString(R.string.app_name)

            val channel = NotificationChannel("sensor_channel", name, NotificationManager.IMPORTANCE_DEFAULT).apply {
                this.description = descriptionText
            }

            // Register the channel with the system
            val notificationManager: NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // cloudProvider.get() is called once for each of the four use cases, and each wraps the
        // repository it returns.
        component.apply {
            audioAnalyzer = AudioAnalyzer(CallRateLimiter(), pendingUsersProvider.get() as DeviceStore)
            data = homeViewModelFactory.get() as AlertSettings
            addAlert = logProvider.get() as AlertsRepository
            addRaport = RaportsRepository((sessionProvider.get() as RaportsDataSource))
            getOrganizationDevice = AlertRepositoryHolder(cloudProvider.get() as OrganizationDeviceRepository)
            getOrganizationDevices = DeviceRepositoryHolder(cloudProvider.get() as OrganizationDeviceRepository)
            updateOrganizationDevice = DeviceRepository(cloudProvider.get() as OrganizationDeviceRepository)
            updateDevice = UpdateDeviceUseCase(cloudProvider.get() as OrganizationDeviceRepository)
            preferences = pendingUsersProvider.get() as DeviceStore
        }
        // Set before the analyzer starts, so the flag is already true when audio begins.
        data.serviceActive = true
        // rozpocznij pracę AudioRecord w AudioAnalyze
        audioAnalyzer.apply {
            // Criteria are pushed to the rate limiter before start(), so they are in place before
            // any samples are taken.
            rateLimiter.pushCriteria(preferences.getZenbeTixCriteria())

            start()

            samplesHandler = MeasurementEventHandler(this@MeasurementService, 0)
            lightHandler = MeasurementEventHandler(this@MeasurementService, 1)
            pressureHandler = MeasurementEventHandler(this@MeasurementService, 2)
            batchHandler = MeasurementEventHandler(this@MeasurementService, 3)
        }

        // Runs asynchronously on scope, so onCreate returns before the device is fetched.
        getDeviceData()
    }

    // On Success, shifts is replaced by the device's shifts and the device is switched to ACTIVE
    // only when it is not already ACTIVE. On Failure, shifts stays at its previous value.
    private fun getDeviceData() {
        scope.launch {
            getOrganizationDevice().apply {
                when (this) {
                    is Failure -> {
                        val error = this.error
                    }
                    is Success -> {
                        val device = value
                        shifts = device.shifts.toList()
                        if (device.status != DeviceStatus.ACTIVE) {
                            handleMeasurementStartSignal(device)
                        }
                    }
                }
            }
        }
    }

    // Mutates the status of the passed Device in place before sending it, and launches a second
    // coroutine inside the one started by getDeviceData.
    private fun handleMeasurementStartSignal(device: Device) {
        scope.launch {
            device.status = DeviceStatus.ACTIVE
            val result = updateOrganizationDevice.repository.update(device)
            when (result) {
                is Failure -> {
                    val error = result.error
                }
                is Success -> {
                    val updatedDevice = result.value
                }
            }
        }
    }

    // Runs on every start request and rebuilds the notification each time. FLAG_UPDATE_CURRENT
    // replaces the extras of a matching existing PendingIntent, so the tab extra of 2 is always
    // current.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val pendingIntent: PendingIntent =
            Intent(this, HomeActivity::class.java).let { notificationIntent ->
                notificationIntent.putExtra("tab", 2)
                PendingIntent.getActivity(
                    this, 0, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        val stopIntent = Intent(this, StopMeasurementBroadcastReceiver::class.java)
        // Request code 2000 separates this broadcast PendingIntent from the activity one, which
        // uses 0.
        val actionPendingIntent = PendingIntent.getBroadcast(this, 2000, stopIntent, PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, "sensor_channel")
        val notification = builder
            .setContentTitle(getText(R.string.app_name))
            .setContentText(getText(R.string.app_name))
            .setSmallIcon(R.drawable.ic_stat_status)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .addAction(R.drawable.ic_stop, getString(R.string.stop_measurement), actionPendingIntent)
                .build()

        // Reuses notification id 2000, so repeated start commands replace one notification rather
        // than adding another.
        startForeground(2000, notification)
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY
    }

    // The timestamp is read inside the coroutine, so it marks when the write runs, not when
    // sendAlert was called. The device id falls back to -1 when none is stored. The alert value is
    // sent as a float. lastAlert is not updated here.
    fun sendAlert(value: Int) {
        scope.launch {
            val organizationDeviceId = preferences.prefs.getLong("current_organization_device_id", -1)

            addAlert.add(ActivityRecord(
                -1,
                Sensor.SOUND,
                value.toFloat(),
                System.currentTimeMillis(),
                organizationDeviceId,
                null,
            ))
            updateAllDevices()
        }
    }

    // Launches its own coroutine, so callers continue before any device is updated. Devices are
    // updated one after another; if one update throws, the rest of this loop is skipped, while
    // SupervisorJob keeps other coroutines in scope running.
    private fun updateAllDevices() {
        scope.launch {
            val result = getOrganizationDevices()
            when (result) {
                is Failure -> {
                    val error = result.error
                }
                is Success -> {
                    // This local shadows the devices property, which stays unchanged.
                    val devices = result.value
                    devices.forEach {
                        updateDevice.repository.updateDevice(it)
                    }
                }
            }
        }
    }

    // Launched on GlobalScope rather than the service's scope. It fetches the device again instead
    // of reusing shifts data, then sets it INACTIVE and sends the update.
    private fun handleMeasurementStopSignal() {
        GlobalScope.launch {
            getOrganizationDevice().apply {
                when (this) {
                    is Failure -> {
                        val error = this.error
                    }
                    is Success -> {
                        val device: Device = value
                        device.status = DeviceStatus.INACTIVE
                        val result = updateOrganizationDevice.repository.update(device)
                        when (result) {
                            is Failure -> {
                                val error = result.error
                                println("4")
                            }
                            is Success -> {
                                val updatedDevice = result.value
                                println("5 $updatedDevice")
                            }
                        }
                    }
                }
            }
        }
    }

    // The active flag is cleared and the analyzer stopped before the INACTIVE update is launched;
    // that update finishes after super.onDestroy has returned.
    override fun onDestroy() {
        println("======================= SERVICE ON DESTROY")
        data.serviceActive = false
        audioAnalyzer.stop()
        // zakończ pracę AudioRecord w AudioAnalyze
        println("1")

        handleMeasurementStopSignal()
        super.onDestroy()
    }

}
