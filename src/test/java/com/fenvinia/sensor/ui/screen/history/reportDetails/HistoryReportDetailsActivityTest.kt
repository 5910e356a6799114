/*
 * Opens HistoryReportDetailsActivity directly, with a report parcelable under the "report" extra
 * and no backend. It checks the dose shares, the total and the CSV export both locked and after a
 * purchase. It runs under AndroidApplication; only StandInBillingClient is installed.
 */
package com.fenvinia.sensor.ui.screen.history.reportDetails

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.fenvinia.sensor.R
import com.fenvinia.sensor.ui.AndroidApplication
import com.fenvinia.sensor.ui.model.history.AudioMeasurementRaportDoseParcelable
import com.fenvinia.sensor.ui.model.history.AudioMeasurementReportParcelable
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import products.BillingProducts
import standin.billing.StandInBillingClient
import java.io.File

/** The report details screen, opened from the app's start with a report as the history list hands it on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AndroidApplication::class)
class HistoryReportDetailsActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun billing() = StandInBillingClient.install()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val csv get() = File(app.cacheDir, "sensor_csv_export_report.csv")

    /** One hour at 85 dB and a quarter of an hour at 94 dB. */
    private fun open(): HistoryReportDetailsActivity {
        // From 0 to 4_500_000 ms (75 min); the doses are 85 dB for 3_600_000 ms (1 h) and 94 dB
        // for 900_000 ms (15 min); device 1 is named "Device".
        val report = AudioMeasurementReportParcelable(
            0L, 4_500_000L, 84f, 96f, 110f, 82f,
            arrayListOf(AudioMeasurementRaportDoseParcelable(85, 3_600_000L), AudioMeasurementRaportDoseParcelable(94, 900_000L)),
            1L, "Device"
        )
        val intent = Intent(app, HistoryReportDetailsActivity::class.java).putExtra("report", report)
        // setup runs create, start and resume; idle then lets posted work fill the view model.
        val activity = Robolectric.buildActivity(HistoryReportDetailsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun dosesAreSharesOfTheNioshLimits() {
        val activity = open()
        val vm = activity.historyReportDetailsViewModel

        // NIOSH allows 8 h at 85 dB and 1 h at 94 dB: 12.5 % + 25 %.
        assertEquals(listOf("12.5%", "25.0%"), vm.statusData.value!!.map { it.percent })
        // 12.5 + 25 = 37.5: exposureData holds the whole part, 37, while limitData keeps one
        // decimal.
        assertEquals(37, vm.exposureData.value)
        assertEquals("37.5%", vm.limitData.value)
    }

    @Test
    fun csvExportIsRefusedWithoutSubscription() {
        // Removes a file left by an earlier test, so assertFalse sees only this run.
        csv.delete()
        val activity = open()

        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionCsv2))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.this_feature_locked), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertFalse(csv.exists())
    }

    @Test
    fun csvExportWritesTheDoseTable() {
        val activity = open()
        // With a purchase reported and delivered, the same menu action writes the file.
        requireNotNull(StandInBillingClient.current).reportPurchase(BillingProducts.monthly)
        shadowOf(Looper.getMainLooper()).idle()

        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionCsv2))

        val lines = csv.readLines()
        assertEquals("dB threshold,Total time,Max allowed time,Percentage", lines[0])
        // 1:00:00 is the 3_600_000 ms measured at 85 dB against the 8 h allowed; the 94 dB row
        // shows 15:00 against 1:00:00.
        assertEquals("85 dB,1:00:00,8:00:00,12.5%", lines[1])
        assertEquals("94 dB,15:00,1:00:00,25.0%", lines[2])
        val shared = shadowOf(app).nextStartedActivity
        // After writing, the export offers the file through an ACTION_SEND activity.
        assertEquals(Intent.ACTION_SEND, shared.action)
    }
}
