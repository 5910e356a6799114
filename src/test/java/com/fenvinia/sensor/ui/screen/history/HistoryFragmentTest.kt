/*
 * Opens HomeActivity from the launch intent, waits for the registration token, switches the bottom
 * navigation to the history tab and takes the HistoryFragment from the nav host. Without a
 * purchase, the alerts stay null and the CSV action shows the locked dialog and writes nothing.
 * The other tests report a monthly purchase through StandInBillingClient, add alerts straight to
 * the view model's repository and send the DEVICE_UPDATE local broadcast to make the screen
 * reload. The CSV file in the cache directory is the output the export tests read back.
 */
package com.fenvinia.sensor.ui.screen.history

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import app.preferences2.DeviceStore
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.R
import com.fenvinia.sensor.ui.AndroidApplication
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.domain.alert.ActivityRecord
import com.melralor.sensorsound.core.domain.sensor.Sensor
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import products.BillingProducts
import standin.billing.StandInBillingClient
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import start.settle

/** The history screen reached as the app reaches it: launcher -> home -> the history tab of the bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    companion object {
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() {
            server.start(8080)
            // Installed before any activity is built, so StandInBillingClient.current is there for
            // the tests' purchase reports.
            StandInBillingClient.install()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path follows the current test's application cache directory.
     */
    private val csv get() = File(app.cacheDir, "sensor_csv_export_alerts.csv")


    private fun openHistory(): HistoryFragment {
        val store = (app as AndroidApplication).component.pendingUsersProvider.get() as DeviceStore
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Waits until the app's start has registered and stored the token, as AppRegistrationTest
        // checks.
        settle { store.trainerToken != null }

        // Selecting the item navigates as a tap would; idle lets the navigation run before the
        // destination is checked.
        activity.binding.bottomNavigation.selectedItemId = IdRes.historyFragment
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(IdRes.historyFragment, activity.findNavController(IdRes.homeNavigationHostFragment).currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment) as NavHostFragment
        // The primary navigation fragment of the host's child manager is the fragment of the
        // current destination.
        val fragment = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        // The helper returns only once apiError is true, so each test starts after that first load
        // has settled.
        settle { fragment.historyViewModel.apiError.value == true }
        return fragment
    }

    @Test
    fun alertsAndTheirCsvAreLockedWithoutSubscription() {
        // Removes a file left by an earlier test, so assertFalse only sees this run.
        csv.delete()
        val fragment = openHistory()
        assertNull(fragment.historyViewModel.alerts.value)

        fragment.onOptionsItemSelected(RoboMenuItem(IdRes.actionCsv))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.this_feature_locked), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(csv.exists())
    }

    @Test
    fun deviceUpdateReloadsTheAlertsWhichExportAsCsv() {
        val fragment = openHistory()
        val vm = fragment.historyViewModel
        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        shadowOf(Looper.getMainLooper()).idle()
        val now = System.currentTimeMillis()
        // The cast to Success throws if the add fails, so the test stops there rather than waiting
        // in settle.
        runBlocking { vm.alertsRepositoryHolder.alertsRepository.add(ActivityRecord(0, Sensor.SOUND, 95f, now, vm.devices.first().id, null)) as Success }

        // The same action that DeviceMessagingServiceTest counts as a device update.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.labmatic.sensor.DEVICE_UPDATE"))
        settle { vm.alerts.value?.size == 1 }
        assertEquals(1, fragment.alertsAdapter.itemCount)

        fragment.onOptionsItemSelected(RoboMenuItem(IdRes.actionCsv))

        val alert = vm.alerts.value!!.single()
        // A header and one row built from the listed alert's own fields, so the CSV matches what
        // the list shows.
        assertEquals(listOf("Device,Date,Level", "${alert.device},${alert.date},${alert.value}"), csv.readLines())
        // After writing, the export offers the file through an ACTION_SEND activity.
        assertEquals(Intent.ACTION_SEND, shadowOf(app).nextStartedActivity.action)
    }

    /** Lets every load in flight land. */
    private fun landAll() = repeat(20) {
        // Each round moves the main looper clock on 250 ms, and the sleep lets background loads
        // post their results: 20 rounds, 5 s of looper time in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(20)
    }

    @Test
    fun eachAlertOfTheDayIsListedOnceHoweverOftenItReloads() {
        val fragment = openHistory()
        val vm = fragment.historyViewModel
        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        shadowOf(Looper.getMainLooper()).idle()
        val repository = vm.alertsRepositoryHolder.alertsRepository
        runBlocking {
            // Three alerts at 1, 2 and 3 minutes after the day's start with levels 91, 92 and 93;
            // two more at 85, an hour before the day's start, must stay out of the list.
            repeat(3) { repository.add(ActivityRecord(0, Sensor.SOUND, 91f + it, vm.day.time + (it + 1) * 60_000L, vm.devices.first().id, null)) as Success }
            repeat(2) { repository.add(ActivityRecord(0, Sensor.SOUND, 85f, vm.day.time - TimeUnit.HOURS.toMillis(1), vm.devices.first().id, null)) as Success }
        }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.labmatic.sensor.DEVICE_UPDATE"))
        settle { vm.alerts.value?.size == 3 }

        // A row tap reloads; so do quick moves to the day before and back while the day's load is in flight.
        val list = fragment.binding.alertsList.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // The tap and the quick previous/next pair start overlapping loads of the same day.
        list.getChildAt(0).performClick()
        vm.onPreviousDay()
        vm.onNextDay()
        landAll()

        // Sets are compared so the order does not matter, and the size check below rules out
        // duplicates.
        assertEquals(listOf(93f, 92f, 91f).map { vm.formatter.formatLevel(it) }.toSet(), vm.alerts.value!!.map { it.value }.toSet())
        assertEquals(3, vm.alerts.value!!.size)
        fragment.onOptionsItemSelected(RoboMenuItem(IdRes.actionCsv))
        // Four lines: the header and the three alerts of the day.
        assertEquals(4, csv.readLines().size)
    }
}
