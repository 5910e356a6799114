/*
 * Links a HomeActivity to the service it binds. On connect, it stores the service, marks the
 * activity bound and makes the activity's view model the service's listener. On disconnect, it
 * undoes these steps, clearing the listener first.
 */
package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.service.LocalBinder

/**
 * HomeActivity's connection to MeasurementService (kind 3): once bound, the service's readings go
 * to the activity's MeasurementViewModel.
 */
class BoundServiceConnection(private val activity: HomeActivity, private val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = (binder as LocalBinder).service
        activity.measurementService = service
        activity.isServiceBound = true
        service.listener = activity.measurementViewModel
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // The listener is cleared while the service reference is still held, so the service stops
        // calling the view model before the activity forgets the service.
        activity.measurementService?.listener = null
        activity.measurementService = null
        activity.isServiceBound = false
    }
}
