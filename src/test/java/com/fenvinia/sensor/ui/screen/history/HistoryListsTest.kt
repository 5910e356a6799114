/*
 * Opens the history tab the way the app does and waits until the view model has devices and a
 * first reports value. Reports go straight into the view model's raportsRepository, and the
 * DEVICE_UPDATE broadcast makes the screen reload. One test pages the reports list by scrolling
 * its RecyclerView. The other marks the current device ACTIVE through the app's organization
 * device repository and checks that reports and statuses follow the chosen day.
 */
package com.fenvinia.sensor.ui.screen.history

import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import app.audio.report.Raport
import app.di2.ScreenComponent
import app.preferences2.DeviceStore
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.ui.AndroidApplication
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.domain.device.DeviceStatus
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.billing.StandInBillingClient
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit
import start.settle

/** The history screen's reports and statuses lists, reached from the app's start, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
// A phone's height: on Robolectric's default 470dp screen the history lists are laid out with no height.
@Config(qualifiers = "w411dp-h891dp")
class HistoryListsTest {

    companion object {
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() {
            server.start(8080)
            StandInBillingClient.install()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication() as AndroidApplication


    private fun openHistory(): HistoryFragment {
        val store = app.component.pendingUsersProvider.get() as DeviceStore
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // The history loads come after registration, as in HistoryFragmentTest.
        settle { store.trainerToken != null }
        activity.binding.bottomNavigation.selectedItemId = IdRes.historyFragment
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        // Both the device list and a first reports value have to be present before reports can be
        // added for the first device.
        settle { fragment.historyViewModel.devices.isNotEmpty() && fragment.historyViewModel.reports.value != null }
        return fragment
    }

    private fun report(vm: HistoryViewModel, start: Long) = runBlocking {
        // A one-minute report from start under the first device's id, named "Phone"; the cast
        // fails at once if the add is not a Success.
        vm.raportsRepository.add(Raport(start, start + 60_000, 80f, 90f, 100f, 70f, ArrayList(), vm.devices.first().id, "Phone")) as Success
    }

    private fun deviceUpdate() =
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.labmatic.sensor.DEVICE_UPDATE"))

    @Test
    fun scrollingTheReportsToTheirEndLoadsTheNextPage() {
        val fragment = openHistory()
        val vm = fragment.historyViewModel
        // 25 reports a minute apart from the day's start, more than one page.
        repeat(25) { report(vm, vm.day.time + it * 60_000L) }
        deviceUpdate()
        settle { vm.raports.size == HistoryViewModel.PAGE_SIZE }
        // A non-null next shows that the first page did not hold every report.
        assertNotNull(vm.reportsPage!!.next)

        val list = fragment.binding.reportsList
        // Tab 1 shows the reports list; the idle lets the switch finish before the list is
        // scrolled.
        fragment.binding.tabLayout.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Scrolling to the last item of the first page is what loads the next one.
        list.scrollToPosition(HistoryViewModel.PAGE_SIZE - 1)
        settle { vm.raports.size == 25 }

        assertEquals(25, fragment.reportsAdapter.itemCount)
        // Distinct start times show that no report was added twice across the pages.
        assertEquals(25, vm.raports.map { it.startTime }.toSet().size)
        // A null next marks the last page.
        assertNull(vm.reportsPage!!.next)
    }

    @Test
    fun reportsAndStatusesAreThoseOfTheChosenDay() {
        val fragment = openHistory()
        val vm = fragment.historyViewModel
        // One report a minute into the chosen day and one two days earlier.
        val today = report(vm, vm.day.time + 60_000).value
        val earlier = report(vm, vm.day.time - TimeUnit.DAYS.toMillis(2)).value
        // The component is cast to reach the same device repository the app's screens use.
        val devices = (app.component as ScreenComponent).cloudProvider.get() as OrganizationDeviceRepository
        runBlocking {
            val device = (devices.getCurrent() as Success).value
            // An ACTIVE device yields one status record for today.
            device.status = DeviceStatus.ACTIVE
            devices.update(device) as Success
        }
        deviceUpdate()
        settle { vm.raports.size == 1 && vm.statuses.value?.size == 1 }

        assertEquals(today.startTime, vm.raports.single().startTime)
        assertEquals("Phone", vm.reports.value!!.single().device)
        assertEquals(vm.devices.first().name, vm.statuses.value!!.single().device)
        // The status's times as the backend gives them, to the minute.
        val shown = { iso: String? -> iso?.let { vm.formatter.formatTime(Instant.parse(it).toEpochMilli()) } ?: "?" }
        val status = vm.statusRecords.single()
        // Start and end as the formatter shows them, joined by "-" and a line break; a missing
        // time shows as "?".
        assertEquals("${shown(status.start)}-\n${shown(status.end)}", vm.statuses.value!!.single().time)
        assertEquals(1, fragment.statusesAdapter.itemCount)

        // Two steps back reach the earlier report's day, which has no status.
        vm.onPreviousDay()
        vm.onPreviousDay()
        settle { vm.raports.singleOrNull()?.startTime == earlier.startTime && vm.statuses.value?.isEmpty() == true }
        assertEquals(earlier.startTime, vm.raports.single().startTime)
        assertEquals(emptyList<Any>(), vm.statuses.value)
    }
}
