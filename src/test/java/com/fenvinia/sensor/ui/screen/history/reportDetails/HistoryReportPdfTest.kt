package com.fenvinia.sensor.ui.screen.history.reportDetails

import android.content.DialogInterface
import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.fenvinia.sensor.R
import com.fenvinia.sensor.ui.AndroidApplication
import com.fenvinia.sensor.ui.model.history.AudioMeasurementRaportDoseParcelable
import com.fenvinia.sensor.ui.model.history.AudioMeasurementReportParcelable
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import products.BillingProducts
import standin.billing.StandInBillingClient
import java.io.File
import java.io.OutputStream

/**
 * The host's PDF writer, which Robolectric leaves out (its natives do nothing, so a document counts as closed):
 * an open document, pages, and a written file that starts with the PDF header.
 */
@Implements(PdfDocument::class)
class HostPdfDocument {
    /**
     * Returns a fixed nonzero handle so the document is treated as open; the shadow's other
     * natives receive it and ignore it.
     */
    @Implementation
    protected fun nativeCreateDocument(): Long = 1L

    /**
     * Writes just the header line, whatever pages were drawn, which is all the test's startsWith
     * check looks for.
     */
    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) = out.write("%PDF-1.4\n".toByteArray())

    companion object {
        // Starting a page is a static native, so its shadow sits in the companion with JvmStatic
        // and returns a nonzero page handle.
        @JvmStatic
        @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long = 1L
    }
}

/** The report details screen's PDF export: behind the paywall until the subscription is bought. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AndroidApplication::class, shadows = [HostPdfDocument::class])
class HistoryReportPdfTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun billing() = StandInBillingClient.install()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use rebuilds the path from the current application's cache directory.
     */
    private val pdf get() = File(app.cacheDir, "sensor_csv_export_report.pdf")

    @Test
    fun pdfExportStopsAtThePaywallUntilPaidThenWritesTheFile() {
        // Removes a file left from an earlier run, so the assertFalse before purchase checks this
        // run only.
        pdf.delete()
        val report = AudioMeasurementReportParcelable(
            0L, 3_600_000L, 84f, 96f, 110f, 82f, arrayListOf(AudioMeasurementRaportDoseParcelable(85, 3_600_000L)), 1L, "Device"
        )
        // The report travels as a parcelable under the "report" key.
        val intent = Intent(app, HistoryReportDetailsActivity::class.java).putExtra("report", report)
        val activity = Robolectric.buildActivity(HistoryReportDetailsActivity::class.java, intent).setup().get()
        // Runs posted main-thread work so the menu action meets a fully started screen.
        shadowOf(Looper.getMainLooper()).idle()

        // First export, before any purchase: the locked dialog is expected instead of a file.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionPdf2))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.this_feature_locked), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The positive button leads to the paywall, seen as a FullscreenActivity start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FullscreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The locked path must write nothing.
        assertFalse(pdf.exists())

        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        shadowOf(Looper.getMainLooper()).idle()
        // Same menu action, now expected to pass the paywall.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionPdf2))

        // The header the shadow wrote proves the export went through PdfDocument's writer into
        // this file.
        assertTrue(pdf.readText().startsWith("%PDF"))
        val shared = shadowOf(app).nextStartedActivity
        // A plain send intent, not a chooser, typed as PDF.
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("application/pdf", shared.type)
    }
}
