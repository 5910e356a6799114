/*
 * Hosts the measurement screen in a plain FrameLayout and links MeasurementService to the screen's
 * view model. onCreate builds the view model through the screen component's factory, adds
 * MeasurementFragment on first creation and binds the service. Once the service is connected, it
 * reports to the view model as its listener until onDestroy clears the listener and unbinds.
 */
package com.fenvinia.sensor.ui.screen.measurement

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.fenvinia.sensor.ui.screen.settings.SettingsActivity
import com.fenvinia.sensor.ui.service.LocalBinder
import com.fenvinia.sensor.ui.service.MeasurementService
import java.io.Serializable

/**
 * The measurement screen on its own: shows MeasurementFragment and, while MeasurementService
 * runs, feeds the screen's view model with its readings.
 */
class MeasurementActivity : BaseActivity() {

    lateinit var measurementViewModel: MeasurementViewModel
    var measurementService: MeasurementService? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The binder must be a LocalBinder; the view model must already exist, since onCreate
            // assigns it before binding.
            measurementService = (binder as LocalBinder).service.also { it.listener = measurementViewModel }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            measurementService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = screenComponent.value.viewModelMap.get() as ViewModelProvider.Factory
        measurementViewModel = ViewModelProvider(this, viewModelFactory)[MeasurementViewModel::class.java]
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, MeasurementFragment()).commit()
        }
        // With flags 0 the binding does not create the service, so onServiceConnected fires only
        // once the service is running.
        bindService(Intent(this, MeasurementService::class.java), connection, 0)
    }

    override fun onDestroy() {
        // The listener is cleared before unbinding so the service stops calling into this
        // activity's view model.
        measurementService?.listener = null
        unbindService(connection)
        super.onDestroy()
    }

    fun openSettings() {
        val intent = Intent(this, SettingsActivity::class.java)
        intent.putExtra("intent_extra_user_access", null as Serializable?)
        startActivity(intent)
    }

    companion object {
        const val defaultIndex: Int = 0
        /**
         * A fixed id, so that the restored fragment finds its container again after a recreation.
         */
        private const val CONTAINER_ID = 0x0c0ffee
    }
}
