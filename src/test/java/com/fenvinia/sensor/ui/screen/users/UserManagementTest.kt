/*
 * Drives the users tab through Robolectric against a local test server on port 8080 and checks
 * each result both on screen and by reading the server's JSON back. openUsersTab must run first in
 * every UI test, because it sets applicant and tabs. memberListed then turns that applicant into a
 * read-only member. The call helper acts as either this install, through myToken, or the
 * applicant, through their own token. One test checks the access-level-to-permissions mapping on a
 * bare model, with no server or UI.
 */
package com.fenvinia.sensor.ui.screen.users

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.allusers.AllUsersFragment
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.pendingusers.PendingUsersFragment
import com.fenvinia.sensor.ui.screen.users.details.UserDetailsFragment
import com.fenvinia.sensor.ui.screen.users.details.device.UserDeviceDialogFragment
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.melralor.sensorsound.core.domain.account.Permission
import com.melralor.sensorsound.core.domain.account.UserAccess
import com.melralor.sensorsound.core.domain.organization.UserOrganizationModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import start.settle

/** Managing the organization's users from the users tab: rejecting, permissions, a user's details and device. */
@RunWith(RobolectricTestRunner::class)
class UserManagementTest {

    /**
     * A new server is made for each test instance and is started and stopped around every test on
     * the same port.
     */
    private val server = StandInServer()
    /**
     * These getters re-read shared preferences on each access, so they see values the app stored
     * after the test began; -1 and null mean nothing is stored yet.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    private val organization get() = prefs.getLong("current_active_organization", -1L)
    private val myToken get() = prefs.getString("current_logged_in_trainer_token", null)
    private lateinit var applicant: String
    private lateinit var tabs: AllUsersFragment

    @Before
    fun start() = server.start(8080)

    @After
    fun stop() = server.stop()


    /**
     * Sends a request and parses the whole response body as JSON; the Authorization header is
     * added only when a token is given, and a JSON body only when body is non-null.
     */
    private fun call(method: String, path: String, token: String?, body: String? = null): JsonElement {
        val connection = URL("http://localhost:8080/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Token $it") }
        body?.let {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { out -> out.write(it.toByteArray()) }
        }
        // For an error status, HttpURLConnection.inputStream throws IOException, so a failed
        // server call fails the test here rather than returning JSON.
        return JsonParser.parseString(connection.inputStream.bufferedReader().readText()).also { connection.disconnect() }
    }

    /**
     * Measuring with 0 (unspecified) and laying out at 1080×1920 makes the RecyclerView bind its
     * rows, so that getChildAt(0) returns a row view instead of null.
     */
    private fun list(fragment: Fragment, id: Int): RecyclerView =
        fragment.requireView().findViewById<RecyclerView>(id)!!.apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /** Starts the app, lets another install apply to its organization and opens the users tab. */
    private fun openUsersTab(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        // A second HomeActivity is built only once the first has stored a token, and the test then
        // waits for an organization id; only the second activity is returned.
        settle { myToken != null }
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        settle { organization != -1L }
        // A random UUID in the path gives each run a fresh applicant, whose token is then used to
        // apply to this install's organization.
        applicant = call("POST", "simpleGroup/token/${UUID.randomUUID()}", null).asJsonObject["trainer_token"].asString
        call("POST", "application/", applicant, """{"organization": $organization}""")
        activity.binding.bottomNavigation.selectedItemId = IdRes.usersFragment
        // Idling the main looper lets the navigation commit, so the host holds exactly one child,
        // the users tab.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!
        tabs = host.childFragmentManager.fragments.single() as AllUsersFragment
        return activity
    }

    /** The applicant made a member (read only) by this install, listed in the users tab; answers the membership. */
    private fun memberListed(): Pair<UsersFragment, Long> {
        val users = tabs.childFragmentManager.fragments.filterIsInstance<UsersFragment>().single()
        // The tab's own first load ends before the membership is made, so it cannot land after the reload.
        settle { users.usersViewModel.loading.value == false }
        val user = call("GET", "application/", applicant).asJsonArray.single().asJsonObject["user"].asLong
        // The member is created with read_data only, which is why the tests expect the label "Read
        // data" before any change.
        val member = call("POST", "userOrganization/", myToken,
            """{"organization": $organization, "user": $user, "email": "ann@example.com", "permissions": ["read_data"]}""")
        users.usersViewModel.loadUsers()
        // Both conditions are needed: itemCount alone could match before the reload finishes and
        // overwrites the list.
        settle { users.usersAdapter.itemCount == 1 && users.usersViewModel.loading.value == false }
        return users to member.asJsonObject["id"].asLong
    }

    @Test
    fun rejectedApplicationIsDeletedOnTheServer() {
        openUsersTab()
        // Page 1 of the pager holds the pending applications, which are found below by type.
        tabs.binding.usersPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val pending = tabs.childFragmentManager.fragments.filterIsInstance<PendingUsersFragment>().single()
        settle { pending.pendingUsersAdapter.itemCount == 1 }
        list(pending, IdRes.pendingUsersList).getChildAt(0).findViewById<View>(IdRes.rejectBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { pending.pendingUsersAdapter.itemCount == 0 }

        assertEquals(0, pending.pendingUsersAdapter.itemCount)
        // The application is gone and no membership was made of it.
        assertEquals(0, call("GET", "application/", applicant).asJsonArray.size())
        assertEquals(1, call("GET", "userOrganization/?organization=$organization", myToken).asJsonArray.size())
    }

    @Test
    fun permissionsPickedForAUserReachTheServer() {
        openUsersTab()
        val (users, member) = memberListed()
        val permissionsShown = { list(users, IdRes.usersList).getChildAt(0).findViewById<TextView>(IdRes.permissionsBtn)!!.text.toString() }
        assertEquals("Read data", permissionsShown())
        list(users, IdRes.usersList).getChildAt(0).findViewById<View>(IdRes.permissionsBtn)!!.performClick()
        // Choosing write replaces the permissions rather than adding to them, so the saved list
        // goes from read_data to send_data alone.
        ShadowDialog.getLatestDialog().findViewById<View>(IdRes.writeBtn)!!.performClick()
        // The array's JSON text is compared exactly, so order and formatting both matter.
        val saved = { call("GET", "userOrganization/$member/", myToken).asJsonObject["permissions"].toString() }
        settle { saved() == """["send_data"]""" && users.usersViewModel.loading.value == false }

        assertEquals("""["send_data"]""", saved())
        assertEquals(listOf(Permission.SEND_DATA), users.usersViewModel.users.single().permissions)
        assertEquals("Write data", permissionsShown())
    }

    @Test
    fun accessLevelGivesItsPermissions() {
        // The same model is reused for every level, so each updateAccess must replace the earlier
        // permissions; the ADMIN list is checked in its exact order.
        val user = UserOrganizationModel(1L, 2L, 3L, null, emptyList())
        mapOf(
            UserAccess.READ to listOf(Permission.READ_DATA),
            UserAccess.WRITE to listOf(Permission.SEND_DATA),
            UserAccess.READ_WRITE to listOf(Permission.READ_DATA, Permission.SEND_DATA),
            UserAccess.ADMIN to listOf(Permission.ADMIN, Permission.READ_DATA, Permission.SEND_DATA),
        ).forEach { (level, permissions) ->
            user.updateAccess(level)
            // The level's name is the assertion message, so a failure names the level that broke.
            assertEquals(level.name, permissions, user.permissions)
        }
    }

    @Test
    fun userRowOpensTheUsersDetailsAndTheirDevice() {
        val home = openUsersTab()
        val (users, member) = memberListed()
        // The device belongs to the new membership, so it appears under that user's details; the
        // unique_id is random so that repeated posts do not collide.
        val device = call("POST", "organizationDevice/", myToken, """{"user_organization": $member, "name": "Lab meter",
            "alert_preferences": [], "shift_preferences": [{"start": "22:00", "end": "06:00"}], "send_notification": true,
            "send_email": false, "email": null, "status": "active", "device": null, "system_version": null,
            "unique_id": "${UUID.randomUUID()}"}""").asJsonObject["id"].asLong

        list(users, IdRes.usersList).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val host = home.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!
        val details = host.childFragmentManager.fragments.single() as UserDetailsFragment
        settle { details.userDetailsDevicesAdapter.itemCount == 1 }
        assertEquals("ann@example.com", details.userDetailsViewModel.userName.value)
        assertEquals("Read data", details.userDetailsViewModel.permissionLabels.value)

        list(details, IdRes.devicesList).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = details.childFragmentManager.findFragmentByTag("user_device") as UserDeviceDialogFragment
        // ViewModelProvider on the dialog returns the ViewModel already held in the dialog's
        // store, so the test reads the same state the dialog shows.
        val model = androidx.lifecycle.ViewModelProvider(dialog)[com.fenvinia.sensor.ui.screen.users.details.device.UserDeviceViewModel::class.java]
        settle { model.shifts.value != null }
        assertEquals(device, model.deviceId)
        assertEquals("Lab meter", model.deviceName.value)
        assertEquals(1, model.shifts.value!!.size)
        // A night shift lasts its 8 hours past midnight.
        assertTrue(model.shifts.value!!.single().text.endsWith("(8:00:00)"))
    }
}
