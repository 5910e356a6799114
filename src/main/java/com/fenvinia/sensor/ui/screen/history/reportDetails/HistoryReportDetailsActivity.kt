/*
 * Displays one saved sound-measurement report and lets subscribers export it. onCreate connects
 * the view model's LiveData streams to the two list adapters and the progress view. It then reads
 * the report parcel from the launching intent, fills the summary list and computes the dose
 * figures. computeDoseTotals turns the stored dose items into per-level rows and a total
 * percentage, and posts them back through the view model so the observers render them. The toolbar
 * menu writes the dose rows to a CSV file, or the whole report view to a one-page PDF, in the
 * cache directory and shares the file through FileProvider.
 */
package com.fenvinia.sensor.ui.screen.history.reportDetails

import base.BaseActivity

import billing.SubscriptionState

import com.fenvinia.sensor.R
import com.fenvinia.sensor.ui.model.history.AudioMeasurementRaportDoseParcelable
import com.fenvinia.sensor.ui.model.history.AudioMeasurementReportParcelable
import com.fenvinia.sensor.ui.screen.measurement.AudioDataAdapter
import com.fenvinia.sensor.ui.screen.measurement.DosimeterAdapter
import com.quanoria.android.apps.ads.lib.android.data.BannerMode
import com.quanoria.android.apps.ads.lib.android.helpers.ViewModelAdsHolder
import com.melralor.sensorsound.core.domain.base.Failure
import com.quanoria.android.apps.ads.lib.android.helpers.bannerController
import com.quanoria.android.apps.ads.lib.android.helpers.instance
import com.quanoria.android.apps.ads.lib.android.helpers.show
import app.ui.components.SwitchLambda

import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dosimetry.DoseCalculator as CriteriaTypeXL

import app.ui.binding.ReportScreenBinding

import decoration.ListDivider as DividerDecoration

import dialog.DialogHelper

import zenbetix.AudioData as AudioMeasurementSummary
import zenbetix.GeneralDoseExposure as DoseEntry

import extensions.observe
import mapping.toDoseItem as toUiModel

import app.dispatch.TaskDispatcher as InsetsListener

import presentation.toStatusItem

import paywall.showPaywall

import app.sensor.ui.ZenbeTixViewModel
import app.sensor.ui.StatusBarInsetsListener

import details.DetailRow as DoseData
import mapping.DoseItem as DoseRow

import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

class HistoryReportDetailsActivity : BaseActivity() {

  /**
   * Holds the summary rows: filled once from the intent extra, then replaced whenever doseData
   * emits.
   */
  lateinit var audioDataAdapter: AudioDataAdapter
  /**
   * Receives the per-level dose rows posted to statusData by computeDoseTotals.
   */
  lateinit var dosimeterAdapter: DosimeterAdapter
  /**
   * Assigned in onCreate before any observer callback can run; holds items, criteria, display and
   * the LiveData streams that the render methods read.
   */
  lateinit var historyReportDetailsViewModel: ZenbeTixViewModel
  lateinit var binding: ReportScreenBinding

  /**
   * Sends the toolbar up arrow to back handling; returning true marks the event as consumed.
   */
  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must be set before the ViewModelProvider call below, which reads viewModelFactory.
    viewModelFactory = screenComponent.value.viewModelMap.get() as ViewModelProvider.Factory
    audioDataAdapter = AudioDataAdapter()
    dosimeterAdapter = DosimeterAdapter()
    val statusBarColor = getColor(R.color.colorPrimaryDark)
    // The status bar colour listener is installed only on API 35 and above; older versions get no
    // listener here.
    if (Build.VERSION.SDK_INT >= 35) {
      window.decorView.setOnApplyWindowInsetsListener(
        StatusBarInsetsListener(statusBarColor)
      )
    }
    val actionViewModel = ViewModelProvider(
      viewModelStore,
      viewModelFactory,
      defaultViewModelCreationExtras
    )[ZenbeTixViewModel::class]
    // Observers are registered before binding is assigned, but LiveData delivers values only once
    // the activity is started, after onCreate returns, so the render methods can rely on binding
    // by then.
    observe(actionViewModel.statusData, ::renderDosimeterDoses)
    observe(actionViewModel.doseData, ::renderAudioData)
    observe(actionViewModel.exposureData, ::renderTotalDose)
    observe(actionViewModel.levelData, ::renderZenbeTixDialog)
    observe(actionViewModel.peakData, ::recalculate)
    observe(actionViewModel.failureData, ::handleFailure)
    historyReportDetailsViewModel = actionViewModel
    binding = DataBindingUtil.setContentView(this, R.layout.activity_report_details)
    binding.setLifecycleOwner(this)
    binding.setViewModel(historyReportDetailsViewModel)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.show()

    // Without this extra no summary or dose rows are built here, and the lists stay empty until
    // the view model emits.
    val extra = intent.getParcelableExtra<AudioMeasurementReportParcelable>("report")
    if (extra != null) {
      // Elapsed time is end minus start in the parcel's own unit, e.g. start 1000 and end 61000
      // give 60000.
      val totalTime = extra.end - extra.start
      // Both lists stay empty, so the summary rows come only from the scalar levels passed below.
      val list = ArrayList<AudioMeasurementRaportDoseParcelable>()
      val list1 = ArrayList<Any>()
      val summary = AudioMeasurementSummary(
        totalTime, extra.laeq, extra.lmax, extra.lcpeak,
        extra.twa, list, list1
      )
      val items = summary.toStatusItem(
        historyReportDetailsViewModel.textProvider,
        historyReportDetailsViewModel.display
      )
      audioDataAdapter.setItems(items)
      // Also set inside computeDoseTotals; recalculate later reads this field to recompute with
      // new criteria.
      historyReportDetailsViewModel.items = extra.doses
      computeDoseTotals(extra.doses)
    }
    binding.audioDataList.adapter = audioDataAdapter
    binding.audioDataList.addItemDecoration(DividerDecoration(binding.dosimeterList.context))
    binding.dosimeterList.adapter = dosimeterAdapter
    binding.dosimeterList.addItemDecoration(DividerDecoration(binding.dosimeterList.context))

    // requireNotNull throws IllegalArgumentException if the ads holder instance has not been set.
    requireNotNull(ViewModelAdsHolder.instance).bannerController.show(binding.adsContainer, BannerMode.Bottom)
    ViewCompat.setOnApplyWindowInsetsListener(binding.rootContainer, InsetsListener(this, 0))
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_top_bar_report, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.actionCsv2 -> {
        // requireNotNull throws if no subscription state instance exists; non-subscribers only
        // reach the paywall through the dialog's buy button.
        if (!requireNotNull(SubscriptionState.instance).hasSubscription()) {
          showSubscribeDialogAndroid { showPaywall(this) }
        } else {
          val intent = Intent(Intent.ACTION_SEND)
          intent.type = "application/csv"
          // Each row gives four columns in the header's order; if statusData has no value, the
          // file holds only the header.
          val rows = historyReportDetailsViewModel.statusData.value?.map { row ->
            listOf(row.level, row.time, row.allowedTime, row.percent)
          } ?: emptyList()
          val context = historyReportDetailsViewModel.context
          // The fixed cache name is deleted and recreated, so each export replaces the previous
          // file.
          val file = File(context.cacheDir, "sensor_csv_export_report.csv")
          if (file.exists()) {
            file.delete()
          }
          file.createNewFile()
          csvWriter().open(file.path) {
            writeRows(listOf(listOf("dB threshold", "Total time", "Max allowed time", "Percentage")))
            writeRows(rows)
          }
          // The authority is the package name plus ".fileprovider"; getUriForFile throws
          // IllegalArgumentException if no provider with that authority serves the cache
          // directory.
          intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
          // The flag allows startActivity from the view model's context, which need not be an
          // Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(intent)
        }
      }

      R.id.actionPdf2 -> {
        if (!requireNotNull(SubscriptionState.instance).hasSubscription()) {
          showSubscribeDialogAndroid { showPaywall(this) }
        } else {
          // Render the whole scroll content into one bitmap, then put it on a single PDF page.
          val scrollView = binding.reportScroll
          // Sized to the scroll view's first child, so the full scrollable content is captured and
          // not just the visible part; createBitmap throws if either size is zero.
          val bitmap = Bitmap.createBitmap(
            binding.reportScroll.getChildAt(0).width,
            binding.reportScroll.getChildAt(0).height,
            Bitmap.Config.ARGB_8888
          )
          val canvas = Canvas(bitmap)
          // The background is painted first so transparent areas come out filled, with white as
          // the fallback.
          val background = scrollView.background
          if (background != null) {
            background.draw(canvas)
          } else {
            canvas.drawColor(Color.WHITE)
          }
          scrollView.draw(canvas)
          val context = historyReportDetailsViewModel.context
          val file = File(context.cacheDir, "sensor_csv_export_report.pdf")
          if (file.exists()) {
            file.delete()
          }
          file.createNewFile()
          val document = PdfDocument()
          // One page whose size in points equals the bitmap's size in pixels, numbered 1.
          val info = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
          val page = document.startPage(info)
          page.canvas.drawBitmap(bitmap, 0f, 0f, null)
          document.finishPage(page)
          document.writeTo(FileOutputStream(file.path))
          document.close()
          val intent = Intent(Intent.ACTION_SEND)
          intent.type = "application/pdf"
          intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(intent)
        }
      }
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * The cancel action does nothing, so only the positive button runs onBuy.
   */
  private fun showSubscribeDialogAndroid(onBuy: () -> Unit) {
    val onCancel: () -> Unit = {}
    MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
      .setTitle(getString(R.string.subscriptions))
      .setMessage(getString(R.string.this_feature_locked))
      .setPositiveButton(getString(R.string.buy_subscription)) { _, _ -> onBuy() }
      .setNegativeButton(getString(R.string.cancel)) { _, _ -> onCancel() }
      .show()
  }

  /**
   * A null list clears the adapter instead of leaving old rows in place.
   */
  private fun renderDosimeterDoses(data: List<DoseRow>?) {
    dosimeterAdapter.setItems(data ?: emptyList())
  }

  private fun renderAudioData(data: List<DoseData>?) {
    audioDataAdapter.setItems(data ?: emptyList())
  }

  /**
   * A null total shows as 0.
   */
  private fun renderTotalDose(data: Int?) {
    binding.dosimeterProgress.setValue(data ?: 0)
  }

  /**
   * Only false skips the dialog; both true and null show it.
   */
  private fun renderZenbeTixDialog(data: Boolean?) {
    if (data == false) {
      return
    }
    DialogHelper.showZenbeTixDialog(
      this,
      historyReportDetailsViewModel.preferences.getZenbeTixCriteria(),
      SwitchLambda(this, 1)
    )
  }

  /**
   * As in renderZenbeTixDialog, null still triggers a recalculation from the stored items with the
   * current criteria.
   */
  private fun recalculate(data: Boolean?) {
    if (data == false) {
      return
    }
    computeDoseTotals(historyReportDetailsViewModel.items)
  }

  /**
   * Failures are dropped with no user feedback.
   */
  private fun handleFailure(failure: Failure?) {
    // Failures are not shown on this screen.
  }

  /**
   * Stores the items, maps each to a DoseEntry of level and duration, and runs
   * CriteriaTypeXL.calculate with the current criteria. It uses postValue, so it can be called off
   * the main thread; the statusData, exposureData and limitData observers receive the results
   * later on the main thread.
   */
  fun computeDoseTotals(data: List<AudioMeasurementRaportDoseParcelable>) {
    historyReportDetailsViewModel.items = data
    val items = data.map { item -> DoseEntry(item.db, item.duration) }
    val dataList = CriteriaTypeXL.calculate(
      items,
      historyReportDetailsViewModel.criteria
    )
    historyReportDetailsViewModel.statusData.postValue(
      dataList.map { item ->
        item.toUiModel(
          historyReportDetailsViewModel.display
        )
      }
    )
    // Sum of each level's share of its allowed exposure time.
    var totaldd = BigDecimal(0.0)
    for (dose in dataList) {
      totaldd = totaldd.add(
        BigDecimal(dose.duration * 1000.0 / dose.exposure.exposureTime)
          .divide(
            BigDecimal(1000.0)
          )
      )
    }
    // 0.5 becomes 50.0; exposureData gets the truncated Int, so 87.9 posts 87, while limitData
    // posts "87.9%", formatted in the default locale, which may use a comma.
    val percentage = (totaldd.toDouble() * 100.0).toFloat()
    historyReportDetailsViewModel.exposureData
      .postValue(percentage.toInt())
    historyReportDetailsViewModel.limitData
      .postValue(String.format("%.1f", percentage) + "%")
  }

  companion object {

    const val defaultIndex: Int = 0
  }
}
