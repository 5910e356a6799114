/*
 * Starts the application with StandInServer on port 8080, polls the device store until the start's
 * registration has saved a trainer token, then sends one authorized request itself to show that
 * the backend accepts that token.
 */
package com.fenvinia.sensor.ui

import android.os.Looper
import app.preferences2.DeviceStore
import backendstub.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start registers this install with the backend (the stand-in at the default localhost:8080) and keeps its token. */
@RunWith(RobolectricTestRunner::class)
class AppRegistrationTest {

    /**
     * The server is shared by the class and is up before any test's application starts.
     */
    companion object {
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun backend() = server.start(8080)

        @AfterClass
        @JvmStatic
        fun stopBackend() = server.stop()
    }

    @Test
    fun startRegistersTheInstallWithTheBackend() {
        val app = RuntimeEnvironment.getApplication() as AndroidApplication
        val store = app.component.pendingUsersProvider.get() as DeviceStore
        // A ten-second cap: if no token arrives, the loop ends and assertNotNull fails with its
        // message instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (store.trainerToken == null && System.currentTimeMillis() < deadline) {
            // The sleep gives background network threads time, and idle runs whatever they posted
            // to the main looper.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val token = store.trainerToken
        assertNotNull("no trainer token after the start", token)
        // The backend knows the token: a call that needs it is answered.
        val call = Request.Builder().url(store.backendUrl + "organization/").header("Authorization", "Token $token").build()
        // use closes the response; only the status code is compared.
        assertEquals(200, OkHttpClient().newCall(call).execute().use { it.code })
    }
}
