package com.quanoria.android.apps.ads.lib.android

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.Preference
import app.res.IdRes
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.devices.DevicesFragment
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.screen.settings.SettingsActivity
import com.fenvinia.sensor.ui.screen.settings.SettingsFragment
import com.google.android.ump.ConsentInformation
import com.quanoria.android.apps.ads.lib.android.blocker.BlockUserFragment
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import products.BillingProducts
import standin.ads.AdServiceStandIn
import standin.ads.ConsentStandIn
import standin.billing.StandInBillingClient
import w4.SharedDataStore
import java.time.Duration

/** The ads as the app shows them from its own start (launcher -> home), the ads stand-in filling requests. */
@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {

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

    @Before
    fun freshInstall() {
        // The ads store and the last ad's time are kept per process: this start is a fresh install.
        AdvertHelper.getPreferences().edit { it.clear() }
        AdvertHelper.lastAdTime = Instant.fromEpochMilliseconds(0)
    }

    @After
    fun networkBack() {
        AdServiceStandIn.fill = true
        ConsentStandIn.consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED
    }

    /**
     * Steps the main looper 250 ms at a time until done() holds or 120 rounds pass (30 s of looper
     * time). The 20 ms sleep gives real time to work off the main thread, and the final idle runs
     * what is already due. With { false } all 120 rounds run.
     */
    private fun settle(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first, in child order: every TextView's text under the view, nulls dropped; other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Robolectric's list keeps every dialog ever shown, so dismissed ones are filtered out here.
     */
    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)

    private fun Dialog.isAd(label: String) = label in texts(window!!.decorView)

    private fun openHome(): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        // Starts home from the package's launch intent, as the launcher would; fails if the app
        // declares none.
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        return Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
    }

    @Test
    fun homeShowsThePlaceholderBannerUntilTheUserPays() {
        val home = openHome()
        settle { "Advertisement" in texts(home.binding.adsContainer) }
        assertEquals(listOf("Advertisement"), texts(home.binding.adsContainer))

        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        settle { home.binding.adsContainer.childCount == 0 }
        assertEquals(0, home.binding.adsContainer.childCount)
    }

    @Test
    fun oneInEightQrCodeClicksShowsAnInterstitialBeforeTheCode() {
        val home = openHome()
        val host = home.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!
        val devices = host.childFragmentManager.fragments.single() as DevicesFragment
        // Lets the start run its full 30 s of looper time, so the clicks below find the ads
        // already set up.
        settle { false }
        var ads = 0
        // The app's frequency is one interstitial in 8 clicks (the first click after a start whose app-open
        // ad could not show takes that one); every click opens the QR code, after the ad is closed.
        repeat(8) {
            devices.binding.refreshFab.performClick()
            // Waits for whichever dialog the click opens first, the interstitial or the QR code.
            settle { shownDialogs().isNotEmpty() }
            shownDialogs().single().takeIf { it.isAd("Interstitial ad") }?.let { ad ->
                ads++
                ad.dismiss()
                // After the ad closes, the QR code dialog should follow.
                settle { shownDialogs().isNotEmpty() }
            }
            // Exactly one dialog must be showing here; a leftover ad or a second code fails
            // single().
            val qr = shownDialogs().single()
            assertTrue(qr is androidx.appcompat.app.AlertDialog)
            qr.dismiss()
        }
        // Eight clicks, one interstitial.
        assertEquals(1, ads)
    }

    @Test
    fun privacyOptionsOpenFromSettings() {
        val home = openHome()
        settle { false }
        shadowOf(home).clickMenuItem(IdRes.actionSettings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settle { false }
        val fragment = settings.supportFragmentManager.findFragmentById(IdRes.settings) as SettingsFragment

        fragment.findPreference<Preference>("privacy_options")!!.performClick()
        settle { shownDialogs().isNotEmpty() }

        assertTrue(shownDialogs().single().isAd("Privacy options"))
    }

    @Test
    fun noFillForAUserWithoutEveryConsentBlocksTheApp() {
        AdServiceStandIn.fill = false
        ConsentStandIn.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        // The consent SDK stores the purposes the user agreed to; here the second was refused. The consent
        // helper keeps the store it found at its first use in the process, so it is written through that one.
        val helper = ConsentTracker.trackingHelper
        // Reads the private field named "preferences" by reflection; renaming that field breaks
        // this test.
        val store = helper.javaClass.getDeclaredField("preferences").apply { isAccessible = true }.get(helper) as SharedDataStore
        store.edit { it[androidx.datastore.preferences.core.stringPreferencesKey("IABTCF_PurposeConsents")] = "10" }

        val home = openHome()
        settle { false }
        // Told that consent changed, the ads load again: banner, interstitial and rewarded all answer "No fill.",
        // and 5 s later the blocker covers the app.
        helper.notifyListeners()
        // The blocker appears only after its 5 s delay, which settle's looper steps cover.
        settle { home.supportFragmentManager.fragments.any { it is BlockUserFragment } }

        assertTrue(home.supportFragmentManager.fragments.any { it is BlockUserFragment })
    }
}
