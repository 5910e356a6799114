/*
 * Robolectric tests that drive the devices screen end to end. The app is launched from its
 * launcher intent with camera permission and talks to a StandInServer on port 8080. Devices are
 * paired by handing QR bitmaps to CameraStandIn. Other installs are registered by a direct HTTP
 * POST, so pairing needs only their UUID as a QR code. The helpers run in a fixed order:
 * openDevices, then scan or pair, then rows, which lays the list out before its children are read.
 * The tests cover own-code pairing, swipe removal, row taps and the device limit without a
 * subscription.
 */
package com.fenvinia.sensor.ui.screen.devices

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.StringResources
import backendstub.StandInServer
import com.fenvinia.sensor.ui.screen.home.HomeActivity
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
import qrcode.QrCodeWriter
import standin.camera.CameraStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import start.settle
import start.settlePastAds

/**
 * The devices screen as the app opens it (launcher -> home -> devices tab), against the stand-in
 * backend on the app's default address; pairing goes through the camera stand-in and the scanner.
 */
@RunWith(RobolectricTestRunner::class)
class DevicesFragmentTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, started before the
     * test and stopped after it.
     */
    private val server = StandInServer()

    @Before
    fun start() = server.start(8080)

    @After
    fun stop() = server.stop()


    /** Starts the app from its launcher; the home screen opens on the devices tab. */
    private fun openDevices(): DevicesFragment {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted up front so the scanner opens without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Idling the main looper runs posted work, so the fragments are attached before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(IdRes.homeNavigationHostFragment)!!
        val fragment = host.childFragmentManager.fragments.single() as DevicesFragment
        // Waits until the adapter shows one row, this install's own device.
        settle { fragment.devicesAdapter.itemCount == 1 }
        return fragment
    }

    /** Registers another install at the backend, as its own app start would; returns its UUID. */
    private fun otherInstall(): UUID {
        val uuid = UUID.randomUUID()
        // Example: UUID u becomes a POST to /simpleGroup/token/u. Any 2xx response counts as
        // registered.
        val connection = URL("http://localhost:8080/simpleGroup/token/$uuid").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        assertTrue(connection.responseCode in 200..299)
        connection.disconnect()
        return uuid
    }

    /** The add button opens the scanner; the camera then sees [code]. */
    private fun scan(fragment: DevicesFragment, code: Bitmap) {
        fragment.binding.scanFab.performClick()
        // The first click after a start shows an interstitial before the scanner.
        settlePastAds { CameraStandIn.isOpen }
        // The assert requires hand to report true for this bitmap.
        assertTrue(CameraStandIn.hand(code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(fragment: DevicesFragment): List<String> {
        val list = fragment.binding.devicesList
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at 1080 by 1920 before its children are read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(IdRes.nameTv)!!.text.toString() }
    }

    private fun pair(fragment: DevicesFragment, other: UUID) {
        scan(fragment, QrCodeWriter(other.toString()).toBitmap()!!)
        // Pairing counts as done when a second row appears.
        settle { fragment.devicesAdapter.itemCount == 2 }
    }

    /** The devices screen with another install paired: this device's row and the other device's. */
    private fun pairedRows(): Triple<DevicesFragment, RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
        val fragment = openDevices()
        pair(fragment, otherInstall())
        // The layout pass makes both view holders exist before they are collected.
        rows(fragment)
        val list = fragment.binding.devicesList
        val holders = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        val items = fragment.devicesViewModel.deviceItems.value!!
        // Rows whose item is enabled count as this device's. single() throws unless each side
        // holds exactly one holder.
        val (mine, other) = holders.partition { items[it.bindingAdapterPosition].enabled }
        return Triple(fragment, mine.single(), other.single())
    }

    @Test
    fun scanningAnotherDevicesQrCodePairsItButThisDevicesOwnCodePairsNothing() {
        val fragment = openDevices()
        // This device's own code, as its QR button shows it.
        fragment.binding.refreshFab.performClick()
        // Waits, past any interstitial, for a showing dialog that is not a framework AlertDialog:
        // the QR dialog.
        settlePastAds { ShadowDialog.getLatestDialog()?.let { it.isShowing && it !is android.app.AlertDialog } == true }
        // The QR image is the first ImageView in the dialog that holds a BitmapDrawable.
        val own = (findImage(ShadowDialog.getLatestDialog().window!!.decorView)!!.drawable as BitmapDrawable).bitmap
        // ZXing decodes the bitmap in pure-barcode mode, and the text must equal the stored device
        // id.
        assertEquals(fragment.devicesViewModel.preferences.deviceId.toString(),
            com.google.zxing.qrcode.QRCodeReader().decode(binary(own), mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true)).text)

        // Scanning this device's own code must leave a single row once loading ends.
        scan(fragment, own)
        settle { fragment.devicesViewModel.loading.value != true }
        assertEquals(1, fragment.devicesAdapter.itemCount)

        val other = otherInstall()
        pair(fragment, other)
        // This device shows as "(My) " plus the model, and the other device by its UUID. Row order
        // is ignored.
        assertEquals(setOf("(My) " + Build.MODEL, other.toString()), rows(fragment).toSet())
        // The scanner view must be hidden again after a successful pairing.
        assertEquals(View.GONE, fragment.binding.scannerView.visibility)
    }

    @Test
    fun swipeAndConfirmRemovesTheOtherDeviceButNotThisOne() {
        val (fragment, mine, other) = pairedRows()
        val list = fragment.binding.devicesList

        // Zero swipe directions for this device's row means it cannot be swiped away.
        val swipe = DeviceSwipeCallback(fragment.requireContext(), fragment, 0)
        assertEquals(0, swipe.getSwipeDirs(list, mine))
        assertTrue(swipe.getSwipeDirs(list, other) != 0)
        // A left swipe on the other row opens a confirmation dialog, and its positive button
        // confirms the removal.
        swipe.onSwiped(other, ItemTouchHelper.LEFT)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { fragment.devicesAdapter.itemCount == 1 }

        // Only this device's row is left.
        assertEquals(listOf("(My) " + Build.MODEL), rows(fragment))
    }

    @Test
    fun tappingAnotherDevicesRowActsOnThatDeviceButThisDevicesRowDoesNot() {
        val (fragment, mine, other) = pairedRows()

        // The latest dialog is saved so the next assert can show that tapping this device's row
        // opened no new one.
        val before = ShadowDialog.getLatestDialog()
        mine.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() === before)
        // The other install told the backend no system version, so the app asks for it first.
        other.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's message must be the unknown_sdk text.
        assertEquals(fragment.getString(StringResources.unknown_sdk),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun withoutSubscriptionAThirdDeviceIsRefused() {
        val fragment = openDevices()
        pair(fragment, otherInstall())

        // This third scan only idles the looper. The limit dialog must appear and the scanner must
        // stay hidden.
        fragment.binding.scanFab.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(fragment.getString(StringResources.devices_limit),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(View.GONE, fragment.binding.scannerView.visibility)
    }

    /**
     * Depth-first search that returns the first ImageView holding a BitmapDrawable, or null.
     */
    private fun findImage(view: View): ImageView? = when (view) {
        is ImageView -> view.takeIf { it.drawable is BitmapDrawable }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findImage(view.getChildAt(it)) }
        else -> null
    }

    private fun binary(bitmap: Bitmap): com.google.zxing.BinaryBitmap {
        // Pixels are copied as ARGB ints into one row-major array, the form RGBLuminanceSource
        // takes.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // HybridBinarizer turns the luminance into the black-and-white matrix that the QR reader
        // decodes.
        return com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(
            com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
    }
}
