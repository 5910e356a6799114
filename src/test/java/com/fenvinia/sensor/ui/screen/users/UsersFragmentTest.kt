package com.fenvinia.sensor.ui.screen.users

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.allusers.AllUsersFragment
import com.fenvinia.sensor.ui.screen.devices.DeviceSwipeCallback
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.pendingusers.PendingUsersFragment
import com.google.gson.JsonParser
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

/**
 * The users tab as the app opens it (launcher -> home -> users tab: users and pending applications),
 * against the stand-in backend on the app's default address.
 */
@RunWith(RobolectricTestRunner::class)
class UsersFragmentTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private val server = StandInServer()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun start() = server.start(8080)

    @After
    fun stop() = server.stop()


    /**
     * Sends one request with an optional token header and JSON body and returns the response body;
     * an error status makes inputStream throw, failing the test.
     */
    private fun call(method: String, path: String, token: String?, body: String? = null): String {
        val connection = URL("http://localhost:8080/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Token $it") }
        body?.let {
            // doOutput must be set before writing, and the body goes out before the response is
            // read.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { out -> out.write(it.toByteArray()) }
        }
        // The whole body is read before disconnecting.
        return connection.inputStream.bufferedReader().readText().also { connection.disconnect() }
    }

    private fun list(fragment: Fragment, id: Int): RecyclerView =
        fragment.requireView().findViewById<RecyclerView>(id)!!.apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /** Starts the app, lets another install apply to its organization and opens the users tab. */
    private fun openUsersWithAnApplication(): AllUsersFragment {
        val app = RuntimeEnvironment.getApplication()
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        // The first start registers this install; the next one loads its device and organization.
        Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        // A stored trainer token shows registration finished.
        settle { prefs.getString("current_logged_in_trainer_token", null) != null }
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // -1 is the default read when no organization is stored yet.
        settle { prefs.getLong("current_active_organization", -1L) != -1L }
        // Creates the other install by posting a fresh random id; its trainer_token authorizes the
        // application below.
        val token = JsonParser.parseString(call("POST", "simpleGroup/token/${UUID.randomUUID()}", null))
            .asJsonObject.get("trainer_token").asString
        // Applies to this install's organization, read from the same preferences.
        call("POST", "application/", token, """{"organization": ${prefs.getLong("current_active_organization", -1L)}}""")

        activity.binding.bottomNavigation.selectedItemId = IdRes.usersFragment
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!
        // single throws unless the host holds exactly one fragment.
        return host.childFragmentManager.fragments.single() as AllUsersFragment
    }

    @Test
    fun acceptedApplicantIsListedWithoutMeAndSwipeRemovesThem() {
        val tabs = openUsersWithAnApplication()
        val users = tabs.childFragmentManager.fragments.filterIsInstance<UsersFragment>().single()
        // Waits for the first load to end before counting rows.
        settle { users.usersViewModel.loading.value == false }
        // Only this install is a member: the list, which leaves out its own membership, is empty.
        assertEquals(0, users.usersAdapter.itemCount)
        assertEquals(true, users.usersViewModel.empty.value)

        // Page 1 of the pager holds the pending applications.
        tabs.binding.usersPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val pending = tabs.childFragmentManager.fragments.filterIsInstance<PendingUsersFragment>().single()
        // Exactly one application, the one posted above.
        settle { pending.pendingUsersAdapter.itemCount == 1 }
        list(pending, IdRes.pendingUsersList).getChildAt(0).findViewById<android.view.View>(IdRes.acceptBtn)!!.performClick()
        // Accepting opens a dialog; clicking its readBtn view completes the accept.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(IdRes.readBtn)!!.performClick()
        settle { pending.pendingUsersAdapter.itemCount == 0 }

        // Reloads explicitly before waiting for the new member to show.
        users.usersViewModel.loadUsers()
        settle { users.usersAdapter.itemCount == 1 }
        val row = list(users, IdRes.usersList).getChildAt(0)
        // The row's email text must not be empty.
        assertTrue(row.findViewById<TextView>(IdRes.emailTv)!!.text.isNotEmpty())

        val holder = users.binding.usersList.getChildViewHolder(row)
        // Calls the swipe callback directly instead of performing a gesture, with LEFT as the
        // direction.
        DeviceSwipeCallback(users.requireContext(), users, 1).onSwiped(holder, ItemTouchHelper.LEFT)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row goes away only after the dialog's positive button.
        settle { users.usersAdapter.itemCount == 0 }

        assertEquals(0, users.usersAdapter.itemCount)
    }
}
